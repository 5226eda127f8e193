// Stand-in for datatransport's PriorityMapping (com.google.android.datatransport.runtime.util.a):
// b(value) gives the priority stored as that number.
package com.google.android.datatransport.runtime.util

import com.google.android.datatransport.Priority

object a {
    @JvmStatic
    fun b(value: Int): Priority =
        Priority.entries.getOrNull(value) ?: throw IllegalArgumentException("Unknown Priority for value $value")
}
