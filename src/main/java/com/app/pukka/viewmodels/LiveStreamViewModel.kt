package com.app.pukka.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.app.pukka.repository.models.SessionData
import com.app.pukka.repository.networkrequests.ApiClientHolder
import io.reactivex.disposables.CompositeDisposable

/**
 * A live stream's requests: the room token, and whether one is loading.
 */
class LiveStreamViewModel(application: Application) : AndroidViewModel(application) {

    val loading = MutableLiveData<Boolean>()
    val roomToken = MutableLiveData<SessionData?>()
    val errorMessage = MutableLiveData<String>()

    private val compositeDisposable = CompositeDisposable()

    fun getCompositeDisposable() = compositeDisposable

    fun getInteractor() = ApiClientHolder

    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }
}
