package com.app.pukka.viewmodels

import android.app.Application
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.pukka.repository.models.Event
import com.app.pukka.repository.models.EventDetail
import com.app.pukka.repository.models.EventRequestModel
import com.app.pukka.repository.networkrequests.ApiClient

/**
 * The events screens: a page of events, one event's detail, marking it interested, and saving the
 * event form.
 * formValid tells the form that its fields are complete and its images may be uploaded.
 */
class EventsViewModel(application: Application) : BaseViewModel(application) {

    val events = MutableLiveData<List<Event>>()
    val eventDetail = MutableLiveData<EventDetail>()
    val formValid = MutableLiveData<Boolean>()
    val eventSaved = MutableLiveData<Boolean>()

    fun getEvents(page: Int, isFavourites: Boolean) {
        isListLoading.value = true
        sendRequest(ApiClient.apiService!!.getEvents(page, isFavourites), isLoading, isListLoading) {
            isListLoading.value = false
            events.value = it.data
        }
    }

    fun getEventDetail(eventId: String) {
        isLoading.value = true
        sendRequest(ApiClient.apiService!!.getEventDetail(eventId), isLoading, isListLoading) {
            eventDetail.value = it.data
        }
    }

    /** Marks the user interested in the event or not; "eventRefresh" then reloads what shows it. */
    fun markInterested(eventId: String, isInterested: Boolean) {
        isLoading.value = true
        sendRequest(ApiClient.apiService!!.markInterested(eventId, isInterested), isLoading, isListLoading) {
            LocalBroadcastManager.getInstance(getApplication<Application>()).sendBroadcast(Intent("eventRefresh"))
        }
    }

    /** Creates the event, or edits it when eventId names one. */
    fun saveEvent(eventId: String?, request: EventRequestModel) {
        isLoading.value = true
        val call = if (eventId.isNullOrEmpty()) ApiClient.apiService!!.createEvent(request)
        else ApiClient.apiService!!.editEvent(eventId, request)
        sendRequest(call, isLoading, isListLoading) {
            eventSaved.value = true
        }
    }
}
