// Stand-in for datatransport's persistence (com.google.android.datatransport.runtime.scheduling.
// persistence): d = EventStore (O = has pending events for a context, k = clean up), and
// SQLiteEventStore's Function.
package com.google.android.datatransport.runtime.scheduling.persistence

import com.google.android.datatransport.runtime.s

interface d {
    fun O(context: s): Boolean

    fun k(): Int
}

class SQLiteEventStore private constructor() {
    fun interface Function<T, U> {
        fun apply(input: T): U
    }
}
