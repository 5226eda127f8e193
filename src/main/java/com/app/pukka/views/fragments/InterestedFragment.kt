/*
 * Lists every user interested in one event. newInstance is how "eventId" gets supplied. setupViews
 * lays the lazily built adapter out in a 3-column grid and wires back. observeViewModel passes
 * interestedUsers to ObserverDispatch and errors to showError. onViewReady starts the load, and a
 * tapped user opens their profile.
 */
package com.app.pukka.views.fragments

import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.InterestedViewModel
import com.app.pukka.views.activities.ObserverDispatch
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.adapters.AllInterestedPeopleAdapter

/**
 * Every user interested in the event given by the "eventId" argument; the title reads
 * "N Interested" (st_interested_count). A user opens their profile.
 */
class InterestedFragment : BackNavFragment(), AllInterestedPeopleAdapter.InterestedListener {

    companion object {
        /**
         * This is the only builder that sets "eventId"; without it the load below gets an empty
         * id.
         */
        fun newInstance(eventId: String) = InterestedFragment().apply {
            arguments = Bundle().apply { putString("eventId", eventId) }
        }
    }

    override val layoutId: Int
        get() = R.layout.fragment_interested

    override val viewModel: BaseViewModel by lazy {
        ViewModelProvider(this).get(InterestedViewModel::class.java)
    }

    /**
     * This is a Lazy object, so setupViews reads `.value`, and that first read builds the adapter.
     */
    val interestedAdapter = lazy { AllInterestedPeopleAdapter(this) }

    override fun setupViews(savedInstanceState: Bundle?) {
        (findCachedViewById(ViewIds.recyclerView) as RecyclerView).apply {
            layoutManager = GridLayoutManager(requireContext(), 3)
            adapter = interestedAdapter.value
        }
        (findCachedViewById(ViewIds.ivBack) as ImageView).setOnClickListener {
            // Back goes through the activity's onBackPressed, the same path as the system back
            // key.
            requireActivity().onBackPressed()
        }
    }

    override fun observeViewModel() {
        (viewModel as InterestedViewModel).interestedUsers.observe(viewLifecycleOwner, ObserverDispatch(5, this))
        // The lazy viewModel always holds an InterestedViewModel, so the !! cannot fail here.
        viewModel!!.errorMessage.observe(viewLifecycleOwner) {
            showError(it.errorResId, it.errorMessage, false, true)
        }
    }

    /**
     * A missing "eventId" becomes "" and is still passed to loadInterested.
     */
    override fun onViewReady() {
        (viewModel as InterestedViewModel).loadInterested(requireArguments().getString("eventId", ""))
    }

    override fun onInterestedPersonClicked(userId: String) {
        // The profile opens with the same call InterestedPeopleFragment uses for a tapped user.
        ViewInflater.replaceFragment(
            requireActivity(), null, R.id.flMainContainerMain,
            UserProfileFragment.newInstance(1, userId, "interested"),
            R.animator.slide_right_in, R.animator.slide_right_out, false
        )
    }
}
