/*
 * Reacts to an image finishing loading for the current story by resuming story progress and hiding
 * the spinner. It then picks a scale type that either crops the picture to fill the view or fits
 * it whole, depending on how much vertical space fitting would leave. The other override has an
 * empty body.
 */
package com.app.pukka.views.Stories

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.app.pukka.ViewIds
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.target.Target
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Image load listener for StoriesFragment
 */
class ImageLoadListener(val fragment: StoriesFragment) : com.bumptech.glide.request.f<Drawable> {

    override fun a(
        resource: Drawable?,
        model: Any,
        dataSource: DataSource,
    ) {
        // Resumes before the scale check, so the story continues even if measuring fails.
        fragment.resumeStory()
        (fragment.findCachedViewById(ViewIds.storyDisplayVideoProgress) as ProgressBar?)?.visibility = View.GONE
        try {
            if (resource is BitmapDrawable) {
                val bitmap = resource.bitmap
                val imageHeight =
                    (fragment.findCachedViewById(ViewIds.storyDisplayImage) as SimpleDraweeView?)?.height ?: 0
                val imageWidth =
                    (fragment.findCachedViewById(ViewIds.storyDisplayImage) as SimpleDraweeView?)?.width ?: 0
                // This is the height the bitmap takes when scaled to the view's width: a 1000x1500
                // bitmap in a 1080x1920 view scales to 1620, leaving 300.
                val scaledHieght = (bitmap.height.toFloat() * imageWidth / bitmap.width).toInt()
                // minOf clamps the result at zero, so an image taller than the view counts as
                // leaving no space.
                val remainingHieght = imageHeight - minOf(imageHeight, scaledHieght)
                // Less than 250 px of leftover height means the image is cropped to fill. The 300
                // above gets FIT_CENTER, while a 1000x1800 bitmap (1944 scaled, 0 left) gets
                // CENTER_CROP. Drawables that are not bitmaps keep their current scale type.
                if (remainingHieght < 250) {
                    (fragment.findCachedViewById(ViewIds.storyDisplayImage) as SimpleDraweeView?)?.scaleType =
                        ImageView.ScaleType.CENTER_CROP
                } else {
                    (fragment.findCachedViewById(ViewIds.storyDisplayImage) as SimpleDraweeView?)?.scaleType =
                        ImageView.ScaleType.FIT_CENTER
                }
            }
        } catch (e: Exception) {
            // Any exception while measuring is only printed, and the scale type stays as it was.
            println(e)
        }
    }

    override fun b(target: Target<Drawable>) {
    }
}
