// Stand-in for CameraButton (com.hluhovskyi.camerabutton, a shutter button no registry serves):
// a tap is a photo event, a press held past the long-press timeout starts a video event and its
// release finishes it. The listener interfaces keep their renamed names (c, f).
package com.hluhovskyi.camerabutton

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

class CameraButton : View {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /** Photo listener: told of each tap. */
    fun interface c {
        fun a()
    }

    /** Video listener: [d] when a hold starts, [a] when it ends. */
    interface f {
        fun a()
        fun d()
    }

    private var photoListener: c? = null
    private var videoListener: f? = null
    private var holding = false

    private val holdStart = Runnable {
        holding = true
        videoListener?.d()
    }

    init {
        isClickable = true
    }

    fun setOnPhotoEventListener(listener: c?) {
        photoListener = listener
    }

    fun setOnVideoEventListener(listener: f?) {
        videoListener = listener
    }

    override fun performClick(): Boolean {
        super.performClick()
        photoListener?.a()
        return true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                isPressed = true
                // Without a video listener a long press is still just a tap.
                if (videoListener != null) {
                    postDelayed(holdStart, ViewConfiguration.getLongPressTimeout().toLong())
                }
            }
            MotionEvent.ACTION_UP -> {
                isPressed = false
                removeCallbacks(holdStart)
                if (holding) endHold() else performClick()
            }
            MotionEvent.ACTION_CANCEL -> {
                isPressed = false
                removeCallbacks(holdStart)
                if (holding) endHold()
            }
        }
        return true
    }

    private fun endHold() {
        holding = false
        videoListener?.a()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(holdStart)
        if (holding) endHold()
        super.onDetachedFromWindow()
    }
}
