/*
 * Chooses how the story's video player scales its picture each time the video reports its size. It
 * compares the view with the video scaled to fit the view's width and with the video scaled to fit
 * its height.
 */
package com.app.pukka.views.Stories

import android.util.Log
import com.app.pukka.ViewIds
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.video.VideoListener

/**
 * Video size listener for StoriesFragment
 */
class VideoSizeListener(val fragment: StoriesFragment) : VideoListener {

    override fun onVideoSizeChanged(videoWidth: Int, videoHeight: Int, rotation: Int, pixelRatio: Float) {

        // Adjust player view based on video dimensions

        val width = (fragment.findCachedViewById(ViewIds.storyDisplayVideo) as PlayerView).width
        val height = (fragment.findCachedViewById(ViewIds.storyDisplayVideo) as PlayerView).height
        // Both values keep the video's aspect ratio, one fixed to the view's width and one to its
        // height. A 1080x1920 view with a 720x1280 video gives 1920 and 1080, so both remainders
        // are 0.
        val scaledheight = (width / videoWidth.toFloat() * videoHeight.toFloat()).toInt()
        val scaledWidth = (height / videoHeight.toFloat() * videoWidth.toFloat()).toInt()
        val remainingHeight = height - scaledheight
        val remainingWidth = width - scaledWidth

        Log.e("remainingHeight", "onVideoSizeChanged: " + remainingHeight)
        // A landscape 1280x720 video in that view leaves 1313 px of height, so it gets FIT. FILL
        // is set only when both remainders are small; otherwise the current resize mode is kept.
        if (remainingHeight <= 400) {// Take width into account
            if (remainingWidth < 100) {
                (fragment.findCachedViewById(ViewIds.storyDisplayVideo) as PlayerView).setResizeMode(
                    AspectRatioFrameLayout.RESIZE_MODE_FILL
                )
            }
        } else {
            (fragment.findCachedViewById(ViewIds.storyDisplayVideo) as PlayerView).setResizeMode(
                AspectRatioFrameLayout.RESIZE_MODE_FIT
            )
        }
    }
}
