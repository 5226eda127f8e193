package com.app.pukka.views.activities

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.ImageView
import com.app.pukka.ViewIds

/**
 * Hides the stream's gift picture once its fade-out ends, ready for the next gift.
 */
class VirtualGiftFadeListener(private val activity: LiveStreamActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        (activity.findCachedViewById(ViewIds.ivVirtualGift) as ImageView?)?.apply {
            visibility = View.GONE
            alpha = 1f
        }
    }
}
