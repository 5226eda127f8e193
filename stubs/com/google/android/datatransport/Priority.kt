// Stand-in for Google's datatransport Priority (com.google.android.datatransport): the priority a
// transport context carries.
package com.google.android.datatransport

enum class Priority { DEFAULT, VERY_LOW, HIGHEST }
