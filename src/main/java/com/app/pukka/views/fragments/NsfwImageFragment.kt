package com.app.pukka.views.fragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.utils.AppUtils
import com.app.pukka.utils.ApplicationGlobal
import com.bumptech.glide.Glide

/**
 * One page of NsfwImagesPagerAdapter: image "position" of "media". An image flagged "nsfw" stays
 * covered unless the user has enabled NSFW content.
 */
class NsfwImageFragment : BackNavFragment() {

    override val layoutId: Int
        get() = R.layout.fragment_nsfw_image

    override fun setupViews(savedInstanceState: Bundle?) {
        val media = arguments?.getStringArrayList("media") ?: ArrayList()
        val position = arguments?.getInt("position") ?: 0
        val nsfw = arguments?.getBoolean("nsfw") ?: false

        val ivImage = findCachedViewById(ViewIds.ivImage) as ImageView
        media.getOrNull(position)?.let {
            Glide.with(this).load(AppUtils.getImageUrl(it)).into(ivImage)
        }
        findCachedViewById(ViewIds.viewNsfw)?.visibility =
            if (nsfw && !ApplicationGlobal.isNsfwEnabled) View.VISIBLE else View.GONE
    }
}
