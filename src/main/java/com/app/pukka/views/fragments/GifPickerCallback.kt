package com.app.pukka.views.fragments

import com.giphy.sdk.core.models.Media
import com.giphy.sdk.ui.views.d0

/**
 * Hears the chat's GIPHY picker: a picked GIF is sent to the chat, and the content type the
 * picker was on is kept for the next time it opens.
 */
class GifPickerCallback(private val fragment: ChatFragment) : d0.b {
    override fun a(selectedContentType: com.giphy.sdk.ui.b) {
        fragment.selectedContentType = selectedContentType
    }

    override fun b(media: Media, selectedContentType: com.giphy.sdk.ui.b) {
        fragment.selectedContentType = selectedContentType
        fragment.sendGif(media.id)
    }

    override fun c(term: String) {
    }
}
