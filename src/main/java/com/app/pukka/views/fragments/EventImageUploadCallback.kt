package com.app.pukka.views.fragments

import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.utils.ImageUploader
import java.io.File
import java.io.IOException

/**
 * One event image's upload. When the last of imagesToUpload is done, the form is sent with
 * imageUrls; a failed upload gives the submit button back.
 */
internal class EventImageUploadCallback(
    private val fragment: EventCreateFragment,
    private val imagesToUpload: Int,
    private val imageUrls: ArrayList<String>
) : ImageUploader.UploadCallback {

    override fun onUploaded(file: File, url: String) {
        if (!fragment.isAdded) return
        fragment.uploadedCount++
        if (fragment.uploadedCount == imagesToUpload) {
            restoreSubmit()
            fragment.imagesUpload(imageUrls)
        }
    }

    override fun onUploadFailed(file: File, error: IOException) {
        if (!fragment.isAdded) return
        // Later callbacks of the same submit must not send the form.
        fragment.uploadedCount = -imagesToUpload
        restoreSubmit()
        fragment.showError(R.string.no_internet, null, false, true)
    }

    private fun restoreSubmit() {
        (fragment.findCachedViewById(ViewIds.btnSubmit) as AppCompatButton).isClickable = true
        (fragment.findCachedViewById(ViewIds.btnSubmit) as AppCompatButton).text =
            fragment.getString(R.string.st_submit_event)
        (fragment.findCachedViewById(ViewIds.mediaUploadingProgress) as ProgressBar).visibility = View.GONE
    }
}
