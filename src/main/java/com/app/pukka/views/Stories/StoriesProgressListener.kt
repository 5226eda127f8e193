/*
 * Callback for one bar of a `StoriesProgressView`; `index` is the bar's position. Through
 * `advance`, it moves playback back one bar when the view is reversing and forward otherwise. On
 * the last bar it marks the view complete. It reads and writes the view's shared index and
 * direction flags.
 */
package com.app.pukka.views.Stories

import android.content.res.ColorStateList
import android.view.View
import com.app.pukka.R

class StoriesProgressListener(val progressView: StoriesProgressView, val index: Int) : StoryProgressBar.Callback {
    override fun setCurrentIndex() {
        progressView.currentIndex = index
    }

    /**
     * Runs when this bar finishes or is skipped. The reversing flag is cleared after going back,
     * and the advancing flag is cleared after going forward.
     */
    override fun advance() {
        if (progressView.isReversing) {
            progressView.listener?.onPrevious()
            if (progressView.currentIndex - 1 >= 0) {
                // Reset the previous bar to its empty state before replaying it
                val previous = progressView.progressBars[progressView.currentIndex - 1]
                // Throws if the grey color state list cannot be resolved.
                val tint: ColorStateList = androidx.core.content.ContextCompat.getColorStateList(previous.context, R.color.grey)!!
                val fill = previous.progressFill
                fill.backgroundTintList = tint
                fill.visibility = View.VISIBLE
                if (previous.progressAnimation != null) {
                    // The listener is cleared before cancelling, so the cancel does not reach the
                    // old animation listener.
                    previous.progressAnimation?.setAnimationListener(null)
                    previous.progressAnimation?.cancel()
                }
                // Example: with the current index at 2, bar 1 is reset, the index becomes 1 and
                // bar 1 starts again. At index 0 the current bar restarts instead.
                progressView.progressBars[--progressView.currentIndex].start()
            } else {
                progressView.progressBars[progressView.currentIndex].start()
            }
            progressView.isReversing = false
        } else {
            val next = progressView.currentIndex + 1
            // Example: with 5 bars and the current index at 4, next is 5, which is past the last
            // index 4, so the view is marked complete.
            if (next <= progressView.progressBars.size - 1) {
                progressView.listener?.onNext()
                progressView.progressBars[next].start()
            } else {
                progressView.isComplete = true
                progressView.listener?.onComplete()
            }
            progressView.isAdvancing = false
        }
    }
}
