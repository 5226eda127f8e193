// Stand-in for UwMediaPicker (com.anilokcun.uwmediapicker, a gallery picker no registry serves):
// the builder under its public name (its renamed twin `h` is in h.java), with only the settings the
// app sets. No gallery screen opens: launching hands back the paths a test put in
// UwMediaPicker.testPickedPaths (default null: nothing is picked and no callback runs).
package com.anilokcun.uwmediapicker

import android.graphics.Bitmap
import androidx.fragment.app.Fragment
import com.anilokcun.uwmediapicker.model.UwMediaPickerMediaModel

class UwMediaPicker private constructor(private val fragment: Fragment) {

    enum class GalleryMode { ImageGallery }

    private var galleryMode = GalleryMode.ImageGallery
    private var gridColumnCount = 3
    private var maxSelectableMediaCount: Int? = null
    private var lightStatusBar = false
    private var imageCompression = false
    private var compressionMaxHeight = 0f
    private var compressFormat = Bitmap.CompressFormat.JPEG
    private var compressionQuality = 100
    private var compressedFileDestinationPath: String? = null
    private var cancelCallback: (() -> Unit)? = null

    fun setGalleryMode(mode: GalleryMode) = apply { galleryMode = mode }
    fun setGridColumnCount(count: Int) = apply { gridColumnCount = count }
    /** null means no limit. */
    fun setMaxSelectableMediaCount(count: Int?) = apply { maxSelectableMediaCount = count }
    fun setLightStatusBar(light: Boolean) = apply { lightStatusBar = light }
    fun enableImageCompression(enabled: Boolean) = apply { imageCompression = enabled }
    fun setCompressionMaxHeight(maxHeight: Float) = apply { compressionMaxHeight = maxHeight }
    fun setCompressFormat(format: Bitmap.CompressFormat) = apply { compressFormat = format }
    fun setCompressionQuality(quality: Int) = apply { compressionQuality = quality }
    fun setCompressedFileDestinationPath(path: String) = apply { compressedFileDestinationPath = path }
    fun setCancelCallback(callback: () -> Unit) = apply { cancelCallback = callback }

    /**
     * Hands [onMediaSelected] the test-supplied paths, cut to the selection limit; an empty list
     * runs the cancel callback instead, and no paths (null) leaves the picker waiting.
     */
    fun launch(onMediaSelected: (List<UwMediaPickerMediaModel>?) -> Unit) {
        val paths = testPickedPaths ?: return
        if (paths.isEmpty()) {
            // Closing the gallery with nothing chosen is a cancel.
            cancelCallback?.invoke()
            return
        }
        val limit = maxSelectableMediaCount
        val picked = if (limit != null) paths.take(limit) else paths
        onMediaSelected(picked.map { UwMediaPickerMediaModel(it) })
    }

    companion object {
        /** What the user picks, for tests only; null (the default) means nothing is picked. */
        @JvmField
        var testPickedPaths: List<String>? = null

        @JvmStatic
        fun with(fragment: Fragment): UwMediaPicker = UwMediaPicker(fragment)
    }
}
