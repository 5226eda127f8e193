package com.app.pukka.views.utils

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewConfiguration
import androidx.camera.core.TaskRunnable6

/**
 * Tells a double tap from a single tap: a first tap waits for the double-tap timeout, and a second
 * tap within it cancels the pending single tap.
 */
abstract class GestureClickListener : View.OnClickListener {

    private val handler = Handler(Looper.getMainLooper())
    private val pendingClick = TaskRunnable6(5, this)

    /** True while a first tap waits to see whether a second follows. */
    var enabled = false

    override fun onClick(v: View?) {
        if (enabled) {
            enabled = false
            handler.removeCallbacks(pendingClick)
            onDoubleClick()
        } else {
            enabled = true
            handler.postDelayed(pendingClick, ViewConfiguration.getDoubleTapTimeout().toLong())
        }
    }

    fun performPendingClick() {
        enabled = false
        onSingleClick()
    }

    // Subclasses name the double tap and the single tap in two ways: each default hands on to the
    // next name, so the one a subclass overrides is the one called.
    open fun onDoubleClick() = onLikeClicked()
    open fun onLikeClicked() = onDoubleTap()
    open fun onDoubleTap() {}

    open fun onSingleClick() = onThrottledClick()
    open fun onThrottledClick() = onSingleTap()
    open fun onSingleTap() {}
}
