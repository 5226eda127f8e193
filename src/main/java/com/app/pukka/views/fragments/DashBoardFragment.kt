/*
 * Feeds two lists from one NearByViewModel: its nearByUsers and favourites LiveData refill the
 * grid and the row adapters, while isListLoading drives the pull-to-refresh spinner. Every reload
 * goes through refresh(), whether from a pull, the view first being ready, or a new set of
 * filters. The filter screen hands its choices back as a fragment result, which become the view
 * model's filters before the reload. The favourites receiver is registered in onViewReady and
 * removed in onDestroyView. The blink coroutine is started on each resume and cancelled on each
 * pause, so it never runs while the tab is paused.
 */
package com.app.pukka.views.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.NearByUser
import com.app.pukka.repository.models.model.UsersList
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.NearByViewModel
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.adapters.FavouritreAdapter
import com.app.pukka.views.adapters.NearByAdapter
import com.app.pukka.views.dialgofragments.ProgressDialogFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The home tab: the favourite users in a row, and the nearby users in a grid, where a double tap
 * likes and a single tap opens the profile; the filter icon opens every filter, which narrow the
 * grid. liveFlashOn is the live icon's blink state. A "userProfile" broadcast (a favourite added
 * or removed) reloads the favourites.
 */
class DashBoardFragment : BackNavFragment(), NearByAdapter.NearByListener, FavouritreAdapter.FavouritreListener {

    override val layoutId: Int
        get() = R.layout.fragment_dashboard

    override val viewModel: BaseViewModel by lazy {
        ViewModelProvider(this).get(NearByViewModel::class.java)
    }

    /**
     * The cast always holds, since the lazy viewModel above is built as a NearByViewModel; it
     * gives typed access to the lists, filters and likes.
     */
    private val nearByViewModel: NearByViewModel get() = viewModel as NearByViewModel

    val nearByAdapter by lazy { NearByAdapter(this) }
    val favouritesAdapter by lazy { FavouritreAdapter(this) }

    var liveFlashOn = false

    private var blinkJob: Job? = null

    private val favouritesReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) = nearByViewModel.loadFavourites()
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        (findCachedViewById(ViewIds.rvFavourites) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = favouritesAdapter
        }
        (findCachedViewById(ViewIds.rvNearBy) as RecyclerView).apply {
            layoutManager = GridLayoutManager(requireContext(), 3)
            adapter = nearByAdapter
        }
        (findCachedViewById(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout).setOnRefreshListener { refresh() }
        findCachedViewById(ViewIds.ivFilter)?.setOnClickListener {
            ViewInflater.replaceFragment(requireActivity(), null, R.id.flMainContainerMain, ProgressDialogFragment(), R.animator.slide_right_in, R.animator.slide_right_out, false)
        }
        // The result is read from the activity's fragment manager under RESULT_KEY, used both as
        // the request key and as the bundle key. Tied to viewLifecycleOwner, the listener goes
        // away with this view. The map received replaces any earlier filters whole rather than
        // being merged into them.
        requireActivity().supportFragmentManager.setFragmentResultListener(ProgressDialogFragment.RESULT_KEY, viewLifecycleOwner) { _, result ->
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            nearByViewModel.filters = result.getSerializable(ProgressDialogFragment.RESULT_KEY) as HashMap<String, String>
            refresh()
        }
        findCachedViewById(ViewIds.ivLiveFlash)?.setOnClickListener {
            ViewInflater.replaceFragment(requireActivity(), null, R.id.flMainContainerMain, LiveStreamsFragment(), R.animator.slide_right_in, R.animator.slide_right_out, false)
        }
    }

    override fun observeViewModel() {
        nearByViewModel.nearByUsers.observe(viewLifecycleOwner) {
            nearByAdapter.users.clear()
            nearByAdapter.users.addAll(it)
            nearByAdapter.notifyDataSetChanged()
            // An empty result shows the no-data tagline in place of the grid, and any non-empty
            // one hides it again.
            findCachedViewById(ViewIds.tvNoDataTagline)?.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
        }
        nearByViewModel.favourites.observe(viewLifecycleOwner) {
            favouritesAdapter.users.clear()
            favouritesAdapter.users.addAll(it)
            favouritesAdapter.notifyDataSetChanged()
            // The favourites row takes no space at all when the user has no favourites.
            findCachedViewById(ViewIds.rvFavourites)?.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
        }
        nearByViewModel.isListLoading.observe(viewLifecycleOwner) {
            (findCachedViewById(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout).isRefreshing = it
        }
        nearByViewModel.errorMessage.observe(viewLifecycleOwner) {
            showError(it.errorResId, it.errorMessage, false, true)
        }
    }

    override fun onViewReady() {
        // Registered here and unregistered in onDestroyView, so each created view holds exactly
        // one registration of the receiver.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(favouritesReceiver, IntentFilter("userProfile"))
        refresh()
    }

    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(favouritesReceiver)
        super.onDestroyView()
    }

    /** The live icon blinks while the tab is on screen. */
    override fun onResume() {
        super.onResume()
        // A new job is launched on every resume, and onPause cancels it, so only one blink loop is
        // alive at a time.
        blinkJob = MainScope().launch { BlinkLiveIconContinuation(this@DashBoardFragment).run() }
    }

    override fun onPause() {
        blinkJob?.cancel()
        super.onPause()
    }

    fun refresh() = nearByViewModel.refresh()

    override fun onLikeSent(user: NearByUser) = nearByViewModel.likeUser(user._id)

    override fun onUserSelected(user: NearByUser) = openProfile(user._id)

    override fun onFavouriteClick(user: UsersList?) {
        // A null user or a user without an id is ignored.
        user?._id?.let { openProfile(it) }
    }

    private fun openProfile(userId: String) {
        ViewInflater.replaceFragment(
            requireActivity(), null, R.id.flMainContainerMain,
            UserProfileFragment.newInstance(1, userId, "nearBy"),
            R.animator.slide_right_in, R.animator.slide_right_out, false
        )
    }
}
