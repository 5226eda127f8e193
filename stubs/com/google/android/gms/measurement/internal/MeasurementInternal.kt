// Stand-in for short names in com.google.android.gms.measurement.internal: e (I(key, default) reads a
// config value), r1 (a supplier, zza) and t1 (a_4, a list the code reads).
package com.google.android.gms.measurement.internal

interface e {
    fun I(key: String?, defaultValue: String?): String?
}

fun interface r1 {
    fun zza(): Any?
}

class t1 private constructor() {
    companion object {
        @JvmField
        val a_4: List<Any?> = emptyList()
    }
}
