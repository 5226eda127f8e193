package com.app.pukka.views.fragments

import com.anilokcun.uwmediapicker.h
import com.app.pukka.repository.models.Message
import com.app.pukka.utils.ImageUploader
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference

/**
 * A chat's attach control: the photo or video picked in the app's media picker is uploaded to the
 * server's "chat" media, then handed to send as an IMAGE or VIDEO message carrying its address.
 */
internal class ChatMediaSender(
    private val fragment: BackNavFragment,
    private val send: (Message) -> Unit
) : ImageUploader.UploadCallback {

    fun pick() = h().apply {
        a = WeakReference(fragment)
        b = com.anilokcun.uwmediapicker.h.a.ImageAndVideoGallery
        c = 1
    }.a { picked -> ImageUploader(fragment.requireContext()).upload(File(picked[0].a), "chat", this) }

    // As the recorder's gallery tells them apart, an ".mp4" is a video.
    override fun onUploaded(file: File, url: String) = send(
        if (file.name.endsWith(".mp4")) Message(messageType = "VIDEO", videoUrl = url)
        else Message(messageType = "IMAGE", imageUrl = url)
    )

    override fun onUploadFailed(file: File, error: IOException) = fragment.showError(null, error.message, false, true)
}
