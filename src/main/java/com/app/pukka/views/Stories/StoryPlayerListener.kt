/*
 * Ties video playback of the current story to the story progress bar. A playback error moves on to
 * the next story, or to the next page at the last story. Loading changes show the spinner and
 * pause or resume the story, and while isDurationSet is unset they also size the progress segment
 * to the video's length.
 */
package com.app.pukka.views.Stories

import android.view.View
import android.widget.ProgressBar
import com.app.pukka.ViewIds
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player

/**
 * Player event listener for StoriesFragment
 */
class StoryPlayerListener(val fragment: StoriesFragment) : Player.EventListener {

    override fun onPlayerError(error: ExoPlaybackException) {
        androidx.camera.camera2.internal.compat.quirk.d.Z(fragment.findCachedViewById(ViewIds.storyDisplayVideoProgress) as ProgressBar)
        // At the last story the progress view is not skipped; the page operator moves on instead,
        // and nothing happens if it is null.
        if (fragment.currentIndex == fragment.getStories().size - 1) {
            fragment.pageViewOperator?.nextPageView()
        } else {
            ((fragment.findCachedViewById(ViewIds.storiesProgressView)) as StoriesProgressView?)?.skip()
            // skip advances the progress bar before the index moves, and then the story at the new
            // index is shown.
            fragment.currentIndex++
            fragment.showCurrentStory()
        }
    }

    override fun onIsLoadingChanged(
        isLoading: Boolean,
    ) {
        if (isLoading) {
            (fragment.findCachedViewById(ViewIds.storyDisplayVideoProgress) as ProgressBar).visibility =
                View.VISIBLE
            // Pausing while buffering keeps the progress segment from running ahead of a stalled
            // video, and isVideoLoading records the stall on the fragment.
            fragment.pauseStory()
            fragment.isVideoLoading = true
        } else {
            (fragment.findCachedViewById(ViewIds.storyDisplayVideoProgress) as ProgressBar).visibility =
                View.GONE
            fragment.isVideoLoading = false
            // Only video stories go further; for an image story, the end of loading just hides the
            // spinner and does not resume.
            if (fragment.getStories()[fragment.currentIndex].videoUrl.isNotBlank()) {
                // The flag lets the duration setup and startStories run on the first end of
                // loading only, not on later rebuffering.
                if (!fragment.isDurationSet) {
                    fragment.isDurationSet = true
                    // 15000 ms is used when there is no player or when the reported duration is
                    // negative.
                    val duration = fragment.player?.duration ?: 15000L
                    ((fragment.findCachedViewById(ViewIds.storiesProgressView)) as StoriesProgressView?)?.setStoryDuration(
                        if (duration >= 0L) duration else 15000L
                    )
                    ((fragment.findCachedViewById(ViewIds.storiesProgressView)) as StoriesProgressView?)?.startStories(
                        fragment.currentIndex
                    )
                }
                (fragment.findCachedViewById(ViewIds.storyDisplayVideoProgress) as ProgressBar).visibility =
                    View.GONE
                // Resumes on every end of loading for a video story, whether after the first setup
                // or after a rebuffer.
                fragment.resumeStory()
            }
        }
    }
}
