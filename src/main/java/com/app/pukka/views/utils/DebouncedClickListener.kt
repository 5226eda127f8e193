package com.app.pukka.views.utils

import android.os.SystemClock
import android.view.View
import androidx.compose.runtime.ClickDebounce

/**
 * A click listener that drops a tap coming within 500 ms of the last accepted one, anywhere in
 * the app (the shared time in ClickDebounce.lastClickTime), and hands the others to onMultiClick.
 */
abstract class DebouncedClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        if (SystemClock.elapsedRealtime() - ClickDebounce.lastClickTime < 500) return
        ClickDebounce.lastClickTime = SystemClock.elapsedRealtime()
        onMultiClick(v)
    }

    abstract fun onMultiClick(v: View)
}
