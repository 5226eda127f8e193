package com.app.pukka.views.Stories

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The row of progress segments over a user's stories, one [StoryProgressBar] per story. Each bar
 * reports through its own [StoriesProgressListener]; [listener] hears next, previous and complete.
 */
class StoriesProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface StoriesListener {
        fun onNext()
        fun onPrevious()
        fun onComplete()
    }

    val progressBars = ArrayList<StoryProgressBar>()
    var listener: StoriesListener? = null
    var currentIndex = -1
    var isReversing = false
    var isAdvancing = false
    var isComplete = false

    init {
        orientation = HORIZONTAL
    }

    /** Lays out [count] empty bars. */
    fun setStoriesCount(count: Int) {
        progressBars.clear()
        removeAllViews()
        val gap = (2 * resources.displayMetrics.density).toInt()
        for (i in 0 until count) {
            val bar = StoryProgressBar(context)
            bar.callback = StoriesProgressListener(this, i)
            addView(bar, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f).apply {
                if (i > 0) marginStart = gap
            })
            progressBars.add(bar)
        }
        currentIndex = -1
        isComplete = false
    }

    fun setStoryDuration(duration: Long) {
        progressBars.forEach { it.duration = duration }
    }

    /** Fills the bars before [from] and starts the bar at [from]. */
    fun startStories(from: Int = 0) {
        if (progressBars.isEmpty()) return
        isComplete = false
        for (i in progressBars.indices) {
            if (i < from) progressBars[i].setMax() else progressBars[i].setMin()
        }
        progressBars[from.coerceIn(0, progressBars.size - 1)].start()
    }

    /** Ends the running bar at once and moves to the next story. */
    fun skip() {
        if (isComplete || isAdvancing || isReversing || currentIndex < 0) return
        isAdvancing = true
        progressBars[currentIndex].finish()
    }

    /** Empties the running bar and moves to the previous story. */
    fun reverse() {
        if (isComplete || isAdvancing || isReversing || currentIndex < 0) return
        isReversing = true
        val bar = progressBars[currentIndex]
        bar.setMin()
        bar.callback?.advance()
    }

    fun pause() {
        if (currentIndex in progressBars.indices) progressBars[currentIndex].pause()
    }

    fun resume() {
        if (currentIndex in progressBars.indices) progressBars[currentIndex].resume()
    }

    fun destroy() {
        progressBars.forEach { it.setMin() }
    }
}
