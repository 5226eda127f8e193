/*
 * Collects an event in one form whose pickers write their results into public fields, then sends
 * them all in one request. Each text field is read, trimmed, only when needed, while the city, map
 * point, dates and times come only through their pickers, since those fields take no keyboard
 * focus. submit() checks the required fields, copies the picked images into selectedImages and
 * sets formValid. That flag is observed by ObserverDispatch, and imagesUpload builds the save
 * request once the uploaded names are known. A saved event broadcasts "eventRefresh" and closes
 * the form.
 */
package com.app.pukka.views.fragments

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.EventRequestModel
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.EventsViewModel
import com.app.pukka.views.activities.ObserverDispatch
import com.app.pukka.views.adapters.MultipleMediaAdapter
import com.app.pukka.views.dialgofragments.FragmentObserver
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * The event form: creates an event, or edits the one named by the argument "eventId" after
 * filling the form from it. Dates and times are shown as dd/MM/yyyy and HH:mm and kept as server
 * timestamps in startDateGet, endDateGet, startTimeGet and endTimeGet; the city is picked in the
 * place search, with its map point. Submit uploads the picked
 * images first, then sends the form.
 */
internal class EventCreateFragment : ShareToFragment() {

    /**
     * Stay 0.0 until a place is picked, or until the form is filled from an existing event.
     */
    var latitude = 0.0
    var longitude = 0.0
    /**
     * Empty until the matching picker is used; of these four, only startDateGet is required by
     * submit().
     */
    var startDateGet = ""
    var endDateGet = ""
    var startTimeGet = ""
    var endTimeGet = ""
    /**
     * Grows with each pick, since onImagesSelected appends rather than replaces; the adapter is
     * rebuilt from the whole list every time.
     */
    val imgList: MutableList<String> = arrayListOf()
    var uploadedCount = 0

    private val eventId: String? by lazy { arguments?.getString("eventId") }
    private val mediaAdapter by lazy { MultipleMediaAdapter(this) }
    private val eventsViewModel: EventsViewModel by lazy {
        ViewModelProvider(this).get(EventsViewModel::class.java)
    }

    override val layoutId: Int
        get() = R.layout.fragment_event_create

    override val viewModel: BaseViewModel
        get() = eventsViewModel

    override fun setupViews() {
        limitLength(ViewIds.etYourName, ViewIds.tvLimitEventTitle, 18)
        limitLength(ViewIds.etEventDisc, ViewIds.tvLimitAboutMe, 1000)
        pickPlace(ViewIds.etEventCity)
        pickDate(ViewIds.etStartDate) { startDateGet = it }
        pickDate(ViewIds.etEndDate) { endDateGet = it }
        pickTime(ViewIds.etStartTime) { startTimeGet = it }
        pickTime(ViewIds.etEndTime) { endTimeGet = it }
        (findCachedViewById(ViewIds.rvMultipleImages) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = mediaAdapter
        }
        findCachedViewById(ViewIds.ivAddImage)?.setOnClickListener {
            showPickerOptions(this, "event_images", 5)
        }
        (findCachedViewById(ViewIds.btnSubmit) as AppCompatButton).setOnClickListener { submit() }
    }

    override fun observeViewModel() {
        eventsViewModel.eventDetail.observe(viewLifecycleOwner, FragmentObserver(3, this))
        eventsViewModel.formValid.observe(viewLifecycleOwner, ObserverDispatch(3, this))
        eventsViewModel.eventSaved.observe(viewLifecycleOwner) {
            LocalBroadcastManager.getInstance(requireContext())
                .sendBroadcast(Intent("eventRefresh").putExtra("eventType", 0))
            requireActivity().onBackPressed()
        }
        eventsViewModel.errorMessage.observe(viewLifecycleOwner) {
            showError(it.errorResId, it.errorMessage, false, true)
        }
    }

    override fun onViewReady() {
        // Only an edit fetches the event; a new event starts with a blank form.
        eventId?.let { eventsViewModel.getEventDetail(it) }
    }

    override fun onImagesSelected(images: ArrayList<String>) {
        imgList.addAll(images)
        rvMultipleImages()
    }

    fun rvMultipleImages() {
        mediaAdapter.mediaPaths.clear()
        mediaAdapter.mediaPaths.addAll(imgList)
        mediaAdapter.notifyDataSetChanged()
    }

    /** The images are uploaded: the form goes to the server with their names. */
    fun imagesUpload(images: List<String>) {
        eventsViewModel.saveEvent(
            eventId, EventRequestModel(
                name = text(ViewIds.etYourName),
                email = text(ViewIds.etContactEmail),
                phoneNo = text(ViewIds.etNumber),
                title = text(ViewIds.etEventTitle),
                description = text(ViewIds.etEventDisc),
                city = text(ViewIds.etEventCity),
                venue = text(ViewIds.etVenueName),
                street = text(ViewIds.etFullAddress),
                latitude = latitude,
                longitude = longitude,
                startDate = startDateGet,
                endDate = endDateGet,
                startTime = startTimeGet,
                endTime = endTimeGet,
                websiteLink = text(ViewIds.etEventWevSite),
                instaLink = text(ViewIds.etInstaPageLink),
                images = images
            )
        )
    }

    /** A form without a name, title, city or start date is refused; otherwise the upload starts. */
    private fun submit() {
        val required = listOf(ViewIds.etYourName, ViewIds.etEventTitle, ViewIds.etEventCity)
        if (required.any { text(it).isBlank() } || startDateGet.isBlank()) {
            showError(R.string.st_event_fields_required, null, false, true)
            return
        }
        // A copy, so images picked after submitting do not change the list being uploaded.
        selectedImages = ArrayList(imgList)
        eventsViewModel.formValid.value = true
    }

    /** Server timestamps are UTC. */
    private val serverFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    private fun text(id: Int): String = (findCachedViewById(id) as EditText).text.toString().trim()

    /**
     * The LengthFilter cuts input at max characters, and the counter shows the current length
     * against it. For example, a name field starts at "0/18" and reads "5/18" after five
     * characters.
     */
    private fun limitLength(editId: Int, counterId: Int, max: Int) {
        val edit = findCachedViewById(editId) as EditText
        val counter = findCachedViewById(counterId) as TextView
        edit.filters = arrayOf(InputFilter.LengthFilter(max))
        counter.text = "${edit.length()}/$max"
        edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                counter.text = "${s?.length ?: 0}/$max"
            }
        })
    }

    /** The place search opens over the form; the place picked gives the city and the map point. */
    private fun pickPlace(editId: Int) {
        val edit = findCachedViewById(editId) as EditText
        // Without focus, a tap opens the picker instead of the keyboard, so the field only holds
        // picked values.
        edit.isFocusable = false
        edit.setOnClickListener {
            // The search screen is added on top of the form rather than replacing it, so going
            // back returns to the form with its typed text intact. The place it picks comes back
            // under the "location" result key.
            parentFragmentManager.beginTransaction()
                .add(R.id.flMainContainerMain, SearchFragment().apply { arguments = bundleOf("from" to "location") })
                .addToBackStack(null).commit()
        }
        parentFragmentManager.setFragmentResultListener("location", viewLifecycleOwner) { _, place ->
            edit.setText(place.getString("cityName"))
            latitude = place.getDouble("latitude")
            longitude = place.getDouble("longitude")
        }
    }

    private fun pickDate(editId: Int, keep: (String) -> Unit) {
        val edit = findCachedViewById(editId) as EditText
        edit.isFocusable = false
        edit.setOnClickListener {
            val now = Calendar.getInstance()
            DatePickerDialog(requireContext(), { _, year, month, day ->
                val picked = Calendar.getInstance().apply { set(year, month, day, 0, 0, 0) }
                edit.setText(SimpleDateFormat("dd/MM/yyyy", Locale.US).format(picked.time))
                // The display text is local time while the kept value is converted to UTC, so the
                // two can show different days. For example, midnight on the 15th in a zone five
                // hours ahead of UTC is kept as 19:00 on the 14th.
                keep(serverFormat.format(picked.time))
            }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show()
        }
    }

    private fun pickTime(editId: Int, keep: (String) -> Unit) {
        val edit = findCachedViewById(editId) as EditText
        edit.isFocusable = false
        edit.setOnClickListener {
            val now = Calendar.getInstance()
            TimePickerDialog(requireContext(), { _, hour, minute ->
                val picked = Calendar.getInstance().apply {
                    set(Calendar.HOUR_OF_DAY, hour)
                    set(Calendar.MINUTE, minute)
                    set(Calendar.SECOND, 0)
                }
                edit.setText(SimpleDateFormat("HH:mm", Locale.US).format(picked.time))
                keep(serverFormat.format(picked.time))
            }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show()
        }
    }
}
