package com.app.pukka.views.activities

import androidx.lifecycle.ViewModelProvider
import com.app.pukka.R
import com.app.pukka.viewmodels.LiveStreamViewModel

/**
 * A live stream: startFrom 1 is the user's own broadcast, 2 joins another's.
 */
class LiveStreamActivity : BaseThemedActivity() {

    val streamId: String by lazy { intent.getStringExtra("sessionId") ?: "" }

    private val liveStreamViewModel: LiveStreamViewModel by lazy {
        ViewModelProvider(this).get(LiveStreamViewModel::class.java)
    }

    fun getViewModel() = liveStreamViewModel

    override fun getLayoutResId() = R.layout.activity_live_stream

    override fun init() {
    }

    override fun isTransparentStatusBar() = true

    override fun handleNavigateUp() {
        goBack()
    }
}
