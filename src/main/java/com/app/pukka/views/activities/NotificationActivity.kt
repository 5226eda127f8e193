/*
 * Shows one event's detail and keeps it current. Init first wires LiveData observers on
 * EventsViewModel and only then asks it for the event, so the first result lands in showEvent,
 * which also stores the event for the share button. The list of interested users lives in its own
 * fragment. An "eventRefresh" local broadcast reloads both the detail and that list. Edit stacks
 * the creation form on top of this screen, so back and up pop the stack before leaving.
 */
package com.app.pukka.views.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Event
import com.app.pukka.utils.AppUtils
import com.app.pukka.viewmodels.EventsViewModel
import com.app.pukka.views.dialgofragments.DeleteEventDialogFragment
import com.app.pukka.views.dialgofragments.ShareDialogFragment
import com.app.pukka.views.fragments.EventCreateFragment
import com.app.pukka.views.fragments.InterestedPeopleFragment
import com.bumptech.glide.Glide

/**
 * An event's detail, opened from the events list or an event notification (extras "eventId",
 * "pushType", "isFromNotification"), with the users interested in it. The user marks it interested
 * or not; it shares, edits and deletes the event.
 */
class NotificationActivity : BaseThemedActivity() {

    /**
     * An absent extra becomes the empty string, and that string is still sent to the view model as
     * the id.
     */
    private val eventId: String by lazy { intent.getStringExtra("eventId").orEmpty() }
    private val eventsViewModel: EventsViewModel by lazy {
        ViewModelProvider(this).get(EventsViewModel::class.java)
    }
    /**
     * Holds a blank Event until the first detail arrives; share reads its title and description
     * from here, so sharing before loading sends whatever the blank Event holds.
     */
    private var event = Event()

    /**
     * Registered at the end of init and unregistered in onDestroy. The nullable cast means a
     * missing list fragment is simply skipped, while the detail still reloads.
     */
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            eventsViewModel.getEventDetail(eventId)
            (supportFragmentManager.findFragmentById(ViewIds.flInterested) as InterestedPeopleFragment?)?.onViewReady()
        }
    }

    override fun getLayoutResId() = R.layout.activity_notification

    override fun init() {
        eventsViewModel.eventDetail.observe(this) { showEvent(it.getEvent()) }
        eventsViewModel.isLoading.observe(this) {
            findViewById<ProgressBar>(ViewIds.progressBar).visibility = if (it) View.VISIBLE else View.GONE
        }
        eventsViewModel.errorMessage.observe(this) {
            // A string resource takes priority over the raw message; when both are null, no toast
            // appears.
            val text = it.errorResId?.let { id -> getString(id) } ?: it.errorMessage
            if (text != null) Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
        }
        findViewById<CheckBox>(ViewIds.cbInterested).setOnClickListener {
            // The click fires after the box has toggled, so isChecked is already the new state the
            // user wants.
            eventsViewModel.markInterested(eventId, (it as CheckBox).isChecked)
        }
        findViewById<AppCompatButton>(ViewIds.btnShare).setOnClickListener {
            ShareDialogFragment().apply {
                arguments = bundleOf("eventId" to eventId, "title" to event.title, "message" to event.description)
            }.show(supportFragmentManager, "share")
        }
        findViewById<AppCompatButton>(ViewIds.btnEdit).setOnClickListener {
            // With a null tag and clearBackStack false, the form is pushed onto the back stack
            // above the detail, which is what lets onBackPressed pop it.
            replaceFragment(
                null, R.id.flMainContainerMain,
                EventCreateFragment().apply { arguments = bundleOf("eventId" to eventId) },
                R.animator.slide_right_in, R.animator.slide_right_out, false
            )
        }
        findViewById<AppCompatButton>(ViewIds.btnDelete).setOnClickListener {
            DeleteEventDialogFragment().apply {
                arguments = bundleOf("eventId" to eventId)
            }.show(supportFragmentManager, "delete")
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, IntentFilter("eventRefresh"))
        eventsViewModel.getEventDetail(eventId)
        // Runs only on first creation; after recreation the restored list fragment is kept.
        if (supportFragmentManager.findFragmentById(ViewIds.flInterested) == null) {
            supportFragmentManager.beginTransaction()
                .replace(ViewIds.flInterested, InterestedPeopleFragment.newInstance(eventId)).commit()
        }
    }

    /**
     * Runs on every detail update, including after a refresh broadcast. It overwrites every field
     * and the checkbox, so a local tick is replaced by the server's isInterested value.
     */
    private fun showEvent(event: Event) {
        this.event = event
        findViewById<TextView>(ViewIds.tvEventName).text = event.title
        findViewById<TextView>(ViewIds.tvStartEventTime).text =
            AppUtils.formatDate(event.startDate, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy")
        findViewById<TextView>(ViewIds.tvEndEventTime).text =
            AppUtils.formatDate(event.startTime, "yyyy-MM-dd'T'HH:mm:ss", "HH:mm")
        findViewById<TextView>(ViewIds.tvGoing).text = event.city
        findViewById<TextView>(ViewIds.tvVenue).text = event.venue
        findViewById<TextView>(ViewIds.tvDescription).text = event.description
        findViewById<CheckBox>(ViewIds.cbInterested).isChecked = event.isInterested
        val image = findViewById<ImageView>(ViewIds.sdvEventImage)
        // Only the first image is loaded. A null or empty list sets the placeholder directly, and
        // the same placeholder covers the load while it is in progress.
        if (event.images?.isNotEmpty() == true) {
            Glide.with(this).load(AppUtils.getEventImageUrl(event.images[0])).fitCenter()
                .placeholder(R.drawable.ic_event_place_holder).into(image)
        } else {
            image.setImageResource(R.drawable.ic_event_place_holder)
        }
    }

    override fun onDestroy() {
        // Unregistering here keeps the local broadcast manager from holding on to this activity
        // after it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver)
        super.onDestroy()
    }

    override fun isTransparentStatusBar() = false

    /** Back leaves the form first; from the event itself it goes where goBack leads. */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) super.onBackPressed() else goBack()
    }

    override fun handleNavigateUp() {
        // Up follows the same rule as back: it pops the form first.
        onBackPressed()
    }
}
