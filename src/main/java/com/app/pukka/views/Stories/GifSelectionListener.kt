package com.app.pukka.views.Stories

import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.TextView
import com.app.pukka.ViewIds
import com.app.pukka.viewmodels.DeleteStoryViewModel
import com.giphy.sdk.core.models.Media
import com.giphy.sdk.ui.views.d0

/**
 * GIF selection listener for StoriesFragment
 */
class GifSelectionListener(val fragment: StoriesFragment) : d0.b {

    /**
     * On dismiss the story resumes and the chosen content type is kept on the fragment.
     */
    override fun a(selectedContentType: com.giphy.sdk.ui.b) {
        timber.log.a.a("MainActivity", "onDismissed")
        fragment.resumeStory()
        fragment.selectedContentType = selectedContentType
    }

    /**
     * currentIndex must be inside getStories(), or the lookup below throws.
     */
    override fun b(media: Media, selectedContentType: com.giphy.sdk.ui.b) {
        timber.log.a.a("MainActivity", "onGifSelected")

        // Send GIF story
        DeleteStoryViewModel.sendStoryReply(
            fragment.getViewModel(),
            fragment.getStories()[fragment.currentIndex].get_id(),
            fragment.getSessionManager().user.get_id(),
            null,
            media.id,
            "STORY_GIF"
        )

        (fragment.findCachedViewById(ViewIds.tvSent) as TextView).visibility = View.VISIBLE
        val fadeInAnimation = AlphaAnimation(0.0f, 1.0f).apply {
            duration = 700
        }
        (fragment.findCachedViewById(ViewIds.tvSent) as TextView).startAnimation(fadeInAnimation)

        // myLooper() is null on a thread without a looper, so this must run on a looper thread.
        // The label is hidden after 1000 ms: the 700 ms fade plus 300 ms.
        android.os.Handler(android.os.Looper.myLooper()!!).postDelayed({
            fragment.resumeStory()
            (fragment.findCachedViewById(ViewIds.tvSent) as TextView).visibility = View.GONE
        }, 1000)

        // resumeStory runs at once and again when the delayed block fires.
        fragment.resumeStory()
    }

    override fun c(term: String) {
        timber.log.a.a("MainActivity", "didSearchTerm $term")
    }
}
