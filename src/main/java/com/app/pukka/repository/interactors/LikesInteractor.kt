package com.app.pukka.repository.interactors

import com.app.pukka.repository.networkrequests.ApiClient
import com.app.pukka.repository.networkrequests.ResponseCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Requests about other users that the lists send.
 */
class LikesInteractor {

    /** block "1" blocks the user, any other value unblocks. */
    fun blockUser(userId: String, block: String?, callback: ResponseCallback): Disposable {
        val observer = ResponseObserver(callback)
        ApiClient.apiService!!.blockUser(userId, block)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        return observer
    }
}
