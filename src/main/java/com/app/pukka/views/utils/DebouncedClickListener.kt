package com.app.pukka.views.utils

import android.os.SystemClock
import android.view.View
import androidx.compose.runtime.q2

/**
 * A click listener that drops a tap coming within 500 ms of the last accepted one, anywhere in
 * the app (the shared time in q2.a_4), and hands the others to onMultiClick.
 */
abstract class DebouncedClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        if (SystemClock.elapsedRealtime() - q2.a_4 < 500) return
        q2.a_4 = SystemClock.elapsedRealtime()
        onMultiClick(v)
    }

    abstract fun onMultiClick(v: View)
}
