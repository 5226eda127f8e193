// Stand-in for datatransport's WorkInitializer critical section under the machine-made name
// androidx.camera.core.impl.d0: run under the initializer's guard, it reschedules the active
// transport contexts. This stand-in keeps no event store, so it has none to reschedule.
package androidx.camera.core.impl

import com.google.android.datatransport.runtime.scheduling.jobscheduling.n
import com.google.android.datatransport.runtime.synchronization.b

class d0(@JvmField val a: n) : b.a<Any?> {
    override fun c(): Any? = null
}
