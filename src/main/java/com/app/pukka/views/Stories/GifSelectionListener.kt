/*
 * Handles the three callbacks of a GIF picker opened over a story. Closing the picker resumes
 * playback, picking a GIF sends it as a reply to the story on screen, and a search is only logged.
 */
package com.app.pukka.views.Stories

import com.app.pukka.viewmodels.DeleteStoryViewModel
import com.giphy.sdk.core.models.Media
import com.giphy.sdk.ui.views.d0
import timber.log.Timber

/**
 * GIF selection listener for StoriesFragment
 */
class GifSelectionListener(val fragment: StoriesFragment) : d0.b {

    /**
     * Resumes the story and stores the returned content type on the fragment.
     */
    override fun a(selectedContentType: com.giphy.sdk.ui.b) {
        Timber.tag("MainActivity").d("onDismissed")
        fragment.resumeStory()
        fragment.selectedContentType = selectedContentType
    }

    /**
     * The reply targets the story at currentIndex at the moment of selection. It carries the GIF's
     * id and the "STORY_GIF" type with no text, and showSent runs on the fragment afterwards.
     */
    override fun b(media: Media, selectedContentType: com.giphy.sdk.ui.b) {
        Timber.tag("MainActivity").d("onGifSelected")

        // Send GIF story
        DeleteStoryViewModel.sendStoryReply(
            fragment.getViewModel(),
            fragment.getStories()[fragment.currentIndex].get_id(),
            fragment.getSessionManager().user.get_id(),
            null,
            media.id,
            "STORY_GIF"
        )

        fragment.showSent()
    }

    override fun c(term: String) {
        Timber.tag("MainActivity").d("didSearchTerm $term")
    }
}
