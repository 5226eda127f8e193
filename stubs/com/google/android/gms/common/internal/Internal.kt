// Stand-in for short names in Google Play services' com.google.android.gms.common.internal that the
// code uses: n = PendingResultUtil.ResultConverter, o = Preconditions (d = checkMainThread), and e0, which
// the code uses both as the base type of parsed crypto keys and for e0.c(float) (round to int).
package com.google.android.gms.common.internal

import android.os.Looper

fun interface n {
    fun b(result: com.google.android.gms.common.api.i?): Any?
}

object o {
    @JvmStatic
    fun d(message: String) {
        check(Looper.getMainLooper() == Looper.myLooper()) { message }
    }
}

abstract class e0 {
    companion object {
        @JvmStatic
        fun c(value: Float): Int = Math.round(value)
    }
}
