package com.app.pukka.views.adapters

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.app.pukka.ViewIds
import com.app.pukka.views.utils.frescozoomabledraweeview.zoomable.ZoomableDraweeView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ImageLoadListener(
    private val holder: MultipleMediaAdapter.MediaViewHolder
) :
    RequestListener<Drawable> {
    override fun onResourceReady(
        resource: Drawable?,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        holder.itemView.findViewById<ZoomableDraweeView>(ViewIds.ivImage).run {
            // Inspects the resource just loaded, not the drawable the view still holds.
            if (resource is BitmapDrawable) {
                val bitmap = resource.bitmap
                val viewHeight = holder.itemView.findViewById<ZoomableDraweeView>(ViewIds.ivImage).height
                // Height of the bitmap once scaled to the view's width
                val scaledHeight: Int = kotlin.math.min(viewHeight, (bitmap.height.toFloat() * width / bitmap.width).toInt())
                val spareHeight = viewHeight - scaledHeight
                if (spareHeight < 250 ) {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                } else {
                    scaleType = ImageView.ScaleType.FIT_CENTER
                }
            }
        }
        // Returning false lets Glide hand the resource to the target, so the image is shown.
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        // Returning false lets Glide's target handle the failure as usual.
        return false
    }

}
