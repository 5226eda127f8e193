// Stand-in for com.google.android.gms.ads.internal.p, the ads SDK's service singleton (p.A) holding
// the overlay launcher (a) and the activity utilities (c_3).
package com.google.android.gms.ads.internal

class p private constructor() {
    @JvmField
    val a = com.google.android.gms.ads.internal.overlay.a()

    @JvmField
    val c_3 = com.google.android.gms.ads.internal.util.p1()

    companion object {
        @JvmField
        val A = p()
    }
}
