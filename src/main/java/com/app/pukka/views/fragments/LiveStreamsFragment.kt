/*
 * Ties LiveFragment's paging to LiveStreamViewModel: loadPage asks the view model for a page, the
 * liveStreams LiveData hands each result to ObserverWrapper, and the loading flag ends the
 * pull-to-refresh spinner. onViewReady and every refresh set page back to 0 before loading, and
 * the local-broadcast receiver lives from onViewReady until onDestroyView.
 */
package com.app.pukka.views.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.viewmodels.LiveStreamViewModel
import com.app.pukka.views.adapters.LiveStoriesAdapter
import com.app.pukka.views.dialgofragments.ObserverWrapper
import com.app.pukka.views.dialgofragments.SessionDialogFragment

/**
 * The live streams on now, ten a page, and the button that starts the user's own stream. A
 * "liveStop" broadcast (a stream started or ended) reloads the first page.
 */
class LiveStreamsFragment : LiveFragment() {

    /**
     * Scoped to this fragment, so the loaded streams survive a configuration change but not
     * leaving the screen.
     */
    private val liveViewModel by lazy { ViewModelProvider(this).get(LiveStreamViewModel::class.java) }

    /**
     * Built on first read, with this fragment as its LiveListener; createAdapter asserts the value
     * is non-null.
     */
    val streamsAdapterLazy: Lazy<LiveStoriesAdapter?> = lazy { LiveStoriesAdapter(this) }

    private val refreshReceiver = object : BroadcastReceiver() {
        // Every broadcast delivered here restarts the list at page 0, whatever the intent carries.
        override fun onReceive(context: Context?, intent: Intent?) = refreshData()
    }

    override fun getLayoutResId() = R.layout.fragment_live_streams

    override fun createAdapter(): RecyclerView.Adapter<*> = streamsAdapterLazy.value!!

    override fun setupListeners() {
        findCachedViewById(ViewIds.tvGoLive)?.setOnClickListener {
            SessionDialogFragment().show(childFragmentManager, "")
        }
    }

    override fun onViewReady() {
        // Registration here is undone in onDestroyView, so the receiver is active only while the
        // view exists.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(refreshReceiver, IntentFilter("liveStop"))
        page = 0
        loadPage(page)
    }

    override fun onDestroyView() {
        // Unregistered before super, while requireContext() still returns the attached context.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(refreshReceiver)
        super.onDestroyView()
    }

    override fun refreshData() {
        // Resetting to 0 means the next onLoadMore asks for page 1 again instead of continuing the
        // old count.
        page = 0
        loadPage(page)
    }

    override fun loadPage(page: Int) = liveViewModel.getLiveStreams(page)

    override fun observeData() {
        liveViewModel.liveStreams.observe(viewLifecycleOwner, ObserverWrapper(4, this))
        liveViewModel.loading.observe(viewLifecycleOwner) {
            // Only a false value stops the spinner; true or null leave it as it is.
            if (it == false) (findCachedViewById(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout?)?.isRefreshing = false
        }
    }

    fun setListVisibility(visible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden list gives up its space in the layout.
        findCachedViewById(ViewIds.recyclerView)?.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
