package com.app.pukka.views.Stories

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.Transformation
import android.widget.FrameLayout

/**
 * One segment of the stories progress: a track with a fill that grows from the left over
 * [duration]. The [callback] hears when the fill starts and when it is done.
 */
class StoryProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface Callback {
        fun setCurrentIndex()
        fun advance()
    }

    var duration = 5000L
    var callback: Callback? = null
    val progressFill: View = View(context)
    var progressAnimation: PausableScaleAnimation? = null
        private set

    init {
        setBackgroundColor(Color.argb(0x66, 0xFF, 0xFF, 0xFF))
        progressFill.setBackgroundColor(Color.WHITE)
        progressFill.visibility = View.INVISIBLE
        addView(progressFill, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /** Fills the bar over [duration]; when done the callback advances. */
    fun start() {
        clearProgress()
        progressFill.backgroundTintList = ColorStateList.valueOf(Color.WHITE)
        progressFill.visibility = View.VISIBLE
        val animation = PausableScaleAnimation().apply {
            duration = this@StoryProgressBar.duration
            interpolator = LinearInterpolator()
            fillAfter = true
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    callback?.setCurrentIndex()
                }

                override fun onAnimationEnd(animation: Animation) {
                    callback?.advance()
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
        }
        progressAnimation = animation
        progressFill.startAnimation(animation)
        callback?.setCurrentIndex()
    }

    /** Stops the bar full, without telling the callback. */
    fun setMax() {
        clearProgress()
        progressFill.backgroundTintList = ColorStateList.valueOf(Color.WHITE)
        progressFill.visibility = View.VISIBLE
    }

    /** Stops the bar empty, without telling the callback. */
    fun setMin() {
        clearProgress()
        progressFill.visibility = View.INVISIBLE
    }

    /** Stops the bar full and advances, as if its time had run out. */
    fun finish() {
        setMax()
        callback?.advance()
    }

    fun pause() {
        progressAnimation?.pause()
    }

    fun resume() {
        progressAnimation?.resume()
    }

    private fun clearProgress() {
        progressAnimation?.setAnimationListener(null)
        progressAnimation?.cancel()
        progressFill.clearAnimation()
        progressAnimation = null
    }

    /** A left-anchored horizontal grow that holds its place while paused. */
    class PausableScaleAnimation : ScaleAnimation(0f, 1f, 1f, 1f, Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 0f) {
        private var elapsedAtPause = 0L
        var isPaused = false
            private set

        override fun getTransformation(currentTime: Long, outTransformation: Transformation, scale: Float): Boolean {
            if (isPaused && elapsedAtPause == 0L) elapsedAtPause = currentTime - startTime
            if (isPaused) startTime = currentTime - elapsedAtPause
            return super.getTransformation(currentTime, outTransformation, scale)
        }

        fun pause() {
            if (isPaused) return
            elapsedAtPause = 0L
            isPaused = true
        }

        fun resume() {
            isPaused = false
        }
    }
}
