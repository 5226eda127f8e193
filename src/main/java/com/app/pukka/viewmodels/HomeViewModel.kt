package com.app.pukka.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.app.pukka.repository.networkrequests.NetworkAction
import io.reactivex.disposables.CompositeDisposable

/**
 * The home shell's view model: the outcome of its requests, as NetworkAction.
 */
class HomeViewModel(application: Application) : AndroidViewModel(application) {

    val apiResponse = MutableLiveData<NetworkAction>()
    val compositeDisposable = CompositeDisposable()

    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }
}
