/*
 * Shows the events list and pages through it. onSetup attaches the lazily built adapter to the
 * recycler, wires the create button and registers refreshReceiver. observeViewModel passes the
 * events stream to ChangeObserver and shows errors. onViewReady asks for page 0, and each
 * onLoadMore from the adapter asks for the page after `page`. The `page` field is the one piece of
 * state that loadPage, the receiver and onLoadMore share. The receiver is removed again in
 * onDestroyView.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Event
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.EventsViewModel
import com.app.pukka.views.Stories.ChangeObserver
import com.app.pukka.views.activities.NotificationActivity
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.adapters.EventListAdapter

/**
 * The events list, ten to a page; with the argument "isFavourites" only the events the user is
 * interested in. A tap opens the event; the create button opens the event form. An
 * "eventRefresh" broadcast reloads the first page.
 */
open class EventsListFragment : BackNavFragment(), EventListAdapter.EventsListener {

    /**
     * This is a Lazy object, not a delegated property, so callers read `.value`, and the first
     * read builds the adapter with this fragment as its listener.
     */
    val adapter = lazy { EventListAdapter(this) }
    /**
     * This is the last page number requested, not an item count. loadPage writes it before the
     * request goes out, and onLoadMore adds one to it.
     */
    var page = 0
    /**
     * Missing arguments and a missing key both give false, so the default is the full list.
     */
    val isFavourites: Boolean by lazy { arguments?.getBoolean("isFavourites") ?: false }
    private val eventsViewModel: EventsViewModel by lazy {
        ViewModelProvider(this).get(EventsViewModel::class.java)
    }

    /**
     * A refresh goes through loadPage(0), so `page` drops back to 0 and the next onLoadMore asks
     * for page 1.
     */
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            loadPage(0)
        }
    }

    override val layoutId: Int
        get() = R.layout.fragment_events_list

    override val viewModel: BaseViewModel
        get() = eventsViewModel

    fun findEventView(id: Int): View? = findCachedViewById(id)

    override fun onSetup(savedInstanceState: Bundle?) {
        (findEventView(ViewIds.recyclerView) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            // The label is needed because inside apply a plain `adapter` would mean the
            // RecyclerView's own adapter property.
            adapter = this@EventsListFragment.adapter.value
        }
        findEventView(ViewIds.btnCreateEvent)?.setOnClickListener {
            ViewInflater.replaceFragment(
                this, null, R.id.flMainContainerMain, EventCreateFragment(),
                R.animator.slide_right_in, R.animator.slide_right_out, false
            )
        }
        // The matching unregister is in onDestroyView. Without it, a broadcast arriving after the
        // view is gone would still start a request.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(refreshReceiver, IntentFilter("eventRefresh"))
    }

    override fun observeViewModel() {
        // Observing with viewLifecycleOwner detaches these observers when the view is destroyed,
        // so a recreated view does not get them twice.
        eventsViewModel.events.observe(viewLifecycleOwner, ChangeObserver(6, this))
        eventsViewModel.errorMessage.observe(viewLifecycleOwner) {
            showError(it.errorResId, it.errorMessage, false, true)
        }
    }

    override fun onViewReady() {
        loadPage(0)
    }

    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(refreshReceiver)
        super.onDestroyView()
    }

    /**
     * For example, after loadPage(0) and two onLoadMore calls, `page` is 2 and the view model has
     * been asked for pages 0, 1 and 2, each with the same isFavourites flag.
     */
    private fun loadPage(page: Int) {
        this.page = page
        eventsViewModel.getEvents(page, isFavourites)
    }

    override fun onEventClicked(event: Event) {
        // Only the event's _id is passed on, under the extra "eventId".
        startActivity(Intent(requireContext(), NotificationActivity::class.java).putExtra("eventId", event._id))
    }

    /**
     * Only an isListLoading of exactly true stops the request. Null or false lets it through, and
     * `page` then goes up by one.
     */
    override fun onLoadMore() {
        // The footer binds again while a page is on its way; only one request goes out.
        if (eventsViewModel.isListLoading.value == true) return
        loadPage(page + 1)
    }
}
