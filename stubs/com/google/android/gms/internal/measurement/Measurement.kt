// Stand-in for short names in Google Analytics' measurement internals
// (com.google.android.gms.internal.measurement): flag holders whose suppliers the code reads
// (kb.b.zza().zze(), gb.b.a.zza() as hb). The holders carry no flag values here, so each reads null.
package com.google.android.gms.internal.measurement

import com.google.android.gms.measurement.internal.r1

class kb(private val flags: Flags) {
    fun zza(): Flags = flags

    fun interface Flags {
        fun zze(): Any?
    }

    companion object {
        @JvmField
        val b = kb { null }
    }
}

class gb(@JvmField val a: r1) {
    companion object {
        @JvmField
        val b = gb { hb { null } }
    }
}

fun interface hb {
    fun zza(): Any?
}
