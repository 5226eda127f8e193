/*
 * Plugs the sent gifts into WalletPageFragment: rows and pages hand it the adapter's gift list and
 * the view model's sentGifts, load forwards each page request to loadSentGifts, and showFooter
 * drives the adapter's loading row.
 */
package com.app.pukka.views.fragments

import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.repository.models.SendedGift
import com.app.pukka.views.activities.BaseThemedActivity
import com.app.pukka.views.activities.replaceFragment
import com.app.pukka.views.adapters.PukkaRubiesAdapter

/**
 * The gifts the user has sent, paged 10 at a time. A sender avatar opens that user's profile.
 */
class PukkaRubiesFragment : WalletPageFragment<SendedGift>(), PukkaRubiesAdapter.PukkaRubiesListener {

    val adapter by lazy { PukkaRubiesAdapter(this) }
    override val rows get() = adapter.gifts
    override val pages get() = rewardsViewModel.sentGifts

    override fun getLayoutResId() = R.layout.fragment_pukka_rubies

    override fun createAdapter(): RecyclerView.Adapter<*> = adapter

    override fun load(page: Int, firstLoad: Boolean) = rewardsViewModel.loadSentGifts(page, firstLoad)

    override fun showFooter(show: Boolean) {
        adapter.loadingMore = show
    }

    /**
     * Assumes the host context is a BaseThemedActivity, since the cast throws otherwise; the
     * profile opens for the gift's user id with 1 as its second argument.
     */
    override fun onGiftSelected(sendedGift: SendedGift) {
        (requireContext() as BaseThemedActivity).replaceFragment(
            null,
            R.id.flMainContainerMain,
            UserProfileFragment.newInstance(sendedGift.userId._id, 1),
            R.animator.slide_right_in,
            R.animator.slide_right_out,
            false
        )
    }
}
