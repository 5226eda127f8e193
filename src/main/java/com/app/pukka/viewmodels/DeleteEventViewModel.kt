package com.app.pukka.viewmodels

import android.app.Application
import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.CompositeDisposable

/**
 * Deletes one event. deleteSuccess becomes true once the server has deleted it; the dialog
 * observes the same value as deleteEventResponse.
 */
class DeleteEventViewModel(application: Application) : BaseViewModel(application) {

    val deleteSuccess = MutableLiveData<Boolean>()

    val deleteEventResponse: MutableLiveData<Boolean>
        get() = deleteSuccess

    @JvmName("disposables")
    fun getCompositeDisposable(): CompositeDisposable = compositeDisposable
}
