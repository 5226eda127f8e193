package com.app.pukka.views.fragments

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.repository.models.SendedGift
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.RewardsViewModel
import com.app.pukka.views.activities.BaseThemedActivity
import com.app.pukka.views.activities.replaceFragment
import com.app.pukka.views.adapters.PukkaRubiesAdapter

/**
 * The gifts the user has sent, paged 10 at a time. A sender avatar opens that user's profile.
 */
class PukkaRubiesFragment : BaseListFragment(), PukkaRubiesAdapter.PukkaRubiesListener {

    companion object {
        const val PAGE_SIZE = 10
    }

    private val rewardsViewModel by lazy { ViewModelProvider(this).get(RewardsViewModel::class.java) }
    val adapter by lazy { PukkaRubiesAdapter(this) }
    var page = 0

    override fun getLayoutResId() = R.layout.fragment_pukka_rubies

    override fun getFragmentViewModel(): BaseViewModel = rewardsViewModel

    override fun createAdapter(): RecyclerView.Adapter<*> = adapter

    override fun observeData() {
        rewardsViewModel.sentGifts.observe(this, Observer {
            if (page == 0) adapter.gifts.clear()
            adapter.gifts.addAll(it)
            // A full page means there may be more.
            adapter.loadingMore = it.size >= PAGE_SIZE
            adapter.notifyDataSetChanged()
            setListItems(it, false, page == 0)
        })
        rewardsViewModel.errorMessage.observe(this, Observer {
            setListItems(adapter.gifts, false, page == 0)
            showError(it.errorResId, it.errorMessage, false, true)
        })
    }

    override fun setupListeners() {
        rewardsViewModel.loadSentGifts(page, true)
    }

    override fun refreshData() {
        page = 0
        rewardsViewModel.loadSentGifts(page, false)
    }

    override fun onLoadMore() {
        // The footer asks on every bind; one request per page.
        adapter.loadingMore = false
        page++
        rewardsViewModel.loadSentGifts(page, false)
    }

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
