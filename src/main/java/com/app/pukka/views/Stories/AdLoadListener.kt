/*
 * Swaps the story screen from its ad slot to a fixed placeholder banner when the ad request fails,
 * and leaves the layout untouched when the ad loads.
 */
package com.app.pukka.views.Stories

import android.view.View
import android.widget.FrameLayout
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Ad load listener for StoriesFragment
 */
class AdLoadListener(val fragment: StoriesFragment) : com.google.android.gms.ads.AdListener() {

    /**
     * The ad frame is hidden before the image is shown, so the placeholder takes the slot. Each
     * lookup is cast to a non-null type, so a missing view throws.
     */
    override fun onAdFailedToLoad(loadAdError: com.google.android.gms.ads.LoadAdError) {
        // Hide ad and show placeholder image if ad fails to load
        (fragment.findCachedViewById(ViewIds.ad_frame) as FrameLayout).visibility = View.GONE
        (fragment.findCachedViewById(ViewIds.storyDisplayImage) as SimpleDraweeView).visibility = View.VISIBLE
        (fragment.findCachedViewById(ViewIds.storyDisplayImage) as SimpleDraweeView).setImageResource(R.drawable.ic_balma_banner)
    }

    /**
     * Only the base behaviour runs here, and the ad frame keeps whatever visibility it already
     * has.
     */
    override fun onAdLoaded() {
        super.onAdLoaded()
    }
}
