// Stand-in for datatransport's synchronization (com.google.android.datatransport.runtime.
// synchronization): a = SynchronizationException, b = SynchronizationGuard (g runs a critical
// section) with b.a = CriticalSection (c runs it).
package com.google.android.datatransport.runtime.synchronization

class a(message: String, cause: Throwable?) : RuntimeException(message, cause)

interface b {
    fun <T> g(section: a<T>): T

    fun interface a<T> {
        fun c(): T
    }
}
