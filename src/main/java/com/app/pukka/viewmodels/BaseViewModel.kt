package com.app.pukka.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.utils.ApplicationGlobal
import io.reactivex.disposables.CompositeDisposable

/**
 * What every screen's view model tells its screen: loading, a lost session, errors, empty
 * results and success messages.
 */
open class BaseViewModel(application: Application) : AndroidViewModel(application) {

    val isLoading = MutableLiveData<Boolean>()
    val isListLoading = MutableLiveData<Boolean>()
    val sessionExpired = MutableLiveData<Boolean>()
    val errorMessage = MutableLiveData<RetrofitErrorMessage>()
    val emptyState = MutableLiveData<RetrofitErrorMessage>()
    val successMessage = MutableLiveData<String?>()
    val compositeDisposable = CompositeDisposable()

    /** The server tells whether the user is premium; the app keeps what it says. */
    fun updatePremium(isPremium: Boolean) {
        ApplicationGlobal.isPremiumUser = isPremium
    }

    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }

    data class ErrorData(val errorResource: Int?)
}
