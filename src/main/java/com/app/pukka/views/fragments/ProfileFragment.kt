package com.app.pukka.views.fragments

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.SearchViewModel
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.dialgofragments.FilterDialogFragment2

/**
 * The user's own profile, with their details (edited in FilterDialogFragment2) and the way to the
 * blocked users, the gifts they sent, their wallet's transactions and the events they are
 * interested in.
 */
class ProfileFragment : BackNavFragment() {

    override val layoutId: Int
        get() = R.layout.fragment_profile

    private val searchViewModel by lazy { ViewModelProvider(this)[SearchViewModel::class.java] }
    override val viewModel: BaseViewModel
        get() = searchViewModel

    override fun setupViews(savedInstanceState: Bundle?) {
        findCachedViewById(ViewIds.ivBack)?.setOnClickListener { parentFragmentManager.popBackStack() }
        findCachedViewById(ViewIds.tvEditFilters)?.apply {
            visibility = View.VISIBLE
            setOnClickListener { FilterDialogFragment2().show(childFragmentManager, "myFilters") }
        }
        findCachedViewById(ViewIds.tvBlockedUsers)?.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                ViewInflater.replaceFragment(
                    this@ProfileFragment, null, R.id.flMainContainerMain, ProfileFragment2(),
                    R.animator.slide_right_in, R.animator.slide_right_out, false
                )
            }
        }
        mapOf(
            ViewIds.tvSentGifts to { PukkaRubiesFragment() }, ViewIds.tvTransactions to { RewardsFragment() },
            ViewIds.tvMyEvents to { EventsListFragment().apply { arguments = bundleOf("isFavourites" to true) } }
        ).forEach { (id, screen) ->
            findCachedViewById(id)?.apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    ViewInflater.replaceFragment(
                        this@ProfileFragment, null, R.id.flMainContainerMain, screen(),
                        R.animator.slide_right_in, R.animator.slide_right_out, false
                    )
                }
            }
        }
        childFragmentManager.setFragmentResultListener(FilterDialogFragment2.RESULT_KEY, viewLifecycleOwner) { _, _ ->
            searchViewModel.getMyProfile()
        }
    }

    override fun observeViewModel() {
        searchViewModel.myProfile.observe(viewLifecycleOwner) { it?.let { data -> UserProfileFragment.bindProfile(this, data) } }
        searchViewModel.errorMessage.observe(viewLifecycleOwner) { showError(it.errorResId, it.errorMessage, false, true) }
    }

    override fun onViewReady() {
        searchViewModel.getMyProfile()
    }
}
