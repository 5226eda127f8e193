/*
 * Receives the media picker's result for a ShareToFragment. It copies each item's mediaPath into a
 * new list, stores that list as the fragment's selectedImages and opens the image dialog with it.
 * A null result only shows a toast.
 */
package com.app.pukka.views.fragments

import android.widget.Toast
import com.anilokcun.uwmediapicker.model.UwMediaPickerMediaModel

internal class MediaSelectedHandler(private val receiver: ShareToFragment) : (List<UwMediaPickerMediaModel>?) -> Unit {
    override fun invoke(selectedMediaList: List<UwMediaPickerMediaModel>?) {
        if (selectedMediaList != null) {
            receiver.selectedImages.clear()

            val paths : ArrayList<String> = ArrayList()
            selectedMediaList.forEach {
                paths.add(it.mediaPath)
            }

            receiver.selectedImages = paths
            receiver.showImagesDialog(receiver.selectedImages)
        }
        else{
            Toast.makeText(receiver.requireContext(), "Unexpected Error", Toast.LENGTH_SHORT).show()
        }
    }
}
