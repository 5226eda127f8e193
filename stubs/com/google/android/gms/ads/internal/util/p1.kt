// Stand-in for com.google.android.gms.ads.internal.util.p1, the ads SDK's utilities: o starts an
// activity from the given context.
package com.google.android.gms.ads.internal.util

import android.content.Context
import android.content.Intent

class p1 {
    companion object {
        @JvmStatic
        fun o(context: Context, intent: Intent) {
            context.startActivity(intent)
        }
    }
}
