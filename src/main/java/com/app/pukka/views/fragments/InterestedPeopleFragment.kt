/*
 * Shows the short grid of an event's interested users. It has its own fragment-scoped
 * InterestedViewModel: onViewReady starts the load, and each list that arrives is copied into
 * InterestedPeopleAdapter through setUsers. The adapter reports taps through EventDetailListener,
 * either on a user or on view-all. View-all opens InterestedFragment for the same eventId, and
 * that screen loads the list again itself. No error observer is attached here.
 */
package com.app.pukka.views.fragments

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.InterestedViewModel
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.adapters.InterestedPeopleAdapter
import com.app.pukka.views.interfaces.EventDetailListener

/**
 * The interested users of the event given by the "eventId" argument, as the event's page shows
 * them: the logged-in user first, and a "view more" tile in the tenth place that opens them all.
 */
class InterestedPeopleFragment : BackNavFragment(), EventDetailListener {

    companion object {
        fun newInstance(eventId: String) = InterestedPeopleFragment().apply {
            arguments = Bundle().apply { putString("eventId", eventId) }
        }
    }

    override val layoutId: Int
        get() = R.layout.fragment_interested_people

    override val viewModel: BaseViewModel by lazy {
        ViewModelProvider(this).get(InterestedViewModel::class.java)
    }

    val adapter by lazy { InterestedPeopleAdapter(this) }

    /**
     * This getter reads the arguments on every access. requireArguments throws if none were set,
     * and a missing key gives "".
     */
    private val eventId: String get() = requireArguments().getString("eventId", "")

    override fun setupViews(savedInstanceState: Bundle?) {
        (findCachedViewById(ViewIds.rvInterested) as RecyclerView).apply {
            // Five columns, so the tenth-place tile ends the second row.
            layoutManager = GridLayoutManager(requireContext(), 5)
            adapter = this@InterestedPeopleFragment.adapter
        }
    }

    override fun observeViewModel() {
        (viewModel as InterestedViewModel).interestedUsers.observe(viewLifecycleOwner) {
            // The list is copied into a new ArrayList, so the adapter gets its own list and not
            // the LiveData's value.
            adapter.setUsers(ArrayList(it))
        }
    }

    override fun onViewReady() = (viewModel as InterestedViewModel).loadInterested(eventId)

    override fun onInterestedUserClicked(userId: String) {
        ViewInflater.replaceFragment(
            requireActivity(), null, R.id.flMainContainerMain,
            UserProfileFragment.newInstance(1, userId, "interested"),
            R.animator.slide_right_in, R.animator.slide_right_out, false
        )
    }

    /**
     * The same eventId is passed on, so the full list loads the same event's users.
     */
    override fun onViewAllClicked() {
        ViewInflater.replaceFragment(
            requireActivity(), null, R.id.flMainContainerMain, InterestedFragment.newInstance(eventId),
            R.animator.slide_right_in, R.animator.slide_right_out, false
        )
    }
}
