package com.app.pukka.viewmodels

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.app.pukka.repository.interactors.ResponseObserver
import com.app.pukka.repository.models.Event
import com.app.pukka.repository.models.EventDetail
import com.app.pukka.repository.models.EventDetailResponseModel
import com.app.pukka.repository.models.EventRequestModel
import com.app.pukka.repository.models.EventsResponseModel
import com.app.pukka.repository.networkrequests.ApiClient
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

/**
 * The events screens: a page of events, one event's detail, and saving the event form.
 * formValid tells the form that its fields are complete and its images may be uploaded.
 */
class EventsViewModel(application: Application) : BaseViewModel(application) {

    val events = MutableLiveData<List<Event>>()
    val eventDetail = MutableLiveData<EventDetail>()
    val formValid = MutableLiveData<Boolean>()
    val eventSaved = MutableLiveData<Boolean>()

    fun getEvents(page: Int, isFavourites: Boolean) {
        isListLoading.value = true
        request(ApiClient.apiService!!.getEvents(page, isFavourites)) {
            isListLoading.value = false
            events.value = (it as EventsResponseModel).data
        }
    }

    fun getEventDetail(eventId: String) {
        isLoading.value = true
        request(ApiClient.apiService!!.getEventDetail(eventId)) {
            eventDetail.value = (it as EventDetailResponseModel).data
        }
    }

    /** Creates the event, or edits it when eventId names one. */
    fun saveEvent(eventId: String?, request: EventRequestModel) {
        isLoading.value = true
        val call = if (eventId.isNullOrEmpty()) ApiClient.apiService!!.createEvent(request)
        else ApiClient.apiService!!.editEvent(eventId, request)
        request(call) {
            eventSaved.value = true
        }
    }

    private fun request(call: Single<out Response<*>>, onSuccess: (Any) -> Unit) {
        val observer = ResponseObserver(EventsCallback(this, onSuccess))
        call.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        compositeDisposable.add(observer)
    }
}
