/*
 * Builds an ExoPlayer for the given URL, binds it to the player view and starts playback as soon
 * as it is prepared. Playback pauses with the activity, and the player is released on destroy.
 */
package com.app.pukka.views.activities

import android.net.Uri
import android.widget.ImageView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView

/**
 * Plays one video full screen (extra "videoUrl", a path or an address); the close button ends it.
 */
class VideoPlayerActivity : BaseThemedActivity() {

    private var player: SimpleExoPlayer? = null

    override fun getLayoutResId() = R.layout.activity_video_player

    override fun isTransparentStatusBar() = true

    override fun handleNavigateUp() {
        goBack()
    }

    override fun init() {
        findViewById<ImageView>(ViewIds.ivCancel).setOnClickListener(MultiClickListener(0, this))
        // A missing extra becomes an empty string, which is parsed into an empty URI.
        val url = intent.getStringExtra("videoUrl").orEmpty()
        val exoPlayer = SimpleExoPlayer.Builder(this).build()
        player = exoPlayer
        findViewById<PlayerView>(ViewIds.vvVideo).player = exoPlayer
        exoPlayer.setMediaItem(MediaItem.fromUri(Uri.parse(url)))
        exoPlayer.prepare()
        exoPlayer.playWhenReady = true
    }

    override fun onPause() {
        super.onPause()
        // Pauses without releasing, so the player keeps its position and buffer.
        player?.playWhenReady = false
    }

    override fun onDestroy() {
        player?.release()
        // Cleared after release so later calls through the safe calls do nothing.
        player = null
        super.onDestroy()
    }
}
