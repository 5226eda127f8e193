/*
 * Makes the card view as tall as the media view once layout has measured it. The resulting layout
 * params are kept in ApplicationGlobal, so they are shared beyond this fragment.
 */
package com.app.pukka.views.Stories

import android.view.ViewTreeObserver
import com.app.pukka.ViewIds
import com.app.pukka.utils.ApplicationGlobal
import com.google.android.material.card.MaterialCardView

/**
 * Card height listener for StoriesFragment
 */
class CardHeightListener(val fragment: StoriesFragment) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Unregistering first makes this a one-shot callback; without it, resizing the card would
        // cause another global layout and run this again. The !! throws if viewMedia is absent.
        fragment.findCachedViewById(ViewIds.viewMedia)!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val height = fragment.findCachedViewById(ViewIds.viewMedia)!!.height
        ApplicationGlobal.cardLayoutParams =
            (fragment.findCachedViewById(ViewIds.cardView) as MaterialCardView).layoutParams
        // Changing the height alone does not request a new layout; reassigning the params below is
        // what applies it.
        ApplicationGlobal.cardLayoutParams?.height = height
        (fragment.findCachedViewById(ViewIds.cardView) as MaterialCardView).layoutParams =
            ApplicationGlobal.cardLayoutParams
    }
}
