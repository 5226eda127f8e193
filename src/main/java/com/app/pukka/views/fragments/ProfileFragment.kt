package com.app.pukka.views.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.SearchViewModel
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.dialgofragments.FilterDialogFragment2

/**
 * The user's own profile, with their details (edited in FilterDialogFragment2) and the way to the
 * blocked users.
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
