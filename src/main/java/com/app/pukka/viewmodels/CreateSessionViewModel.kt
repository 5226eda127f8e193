package com.app.pukka.viewmodels

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.app.pukka.repository.models.CreateSessionRequestModel
import com.app.pukka.repository.models.CreateSessionResponseModel
import com.app.pukka.repository.models.DataCall
import com.app.pukka.repository.models.SessionData
import com.app.pukka.repository.networkrequests.ApiClientHolder
import com.app.pukka.repository.networkrequests.ResponseCallback
import io.reactivex.Single
import retrofit2.Response

/**
 * Creates OpenTok sessions: a live stream's (sessionData) or a call's (callData); callEnded tells
 * the call-end screen to close.
 */
class CreateSessionViewModel(application: Application) : BaseViewModel(application) {

    val sessionData = MutableLiveData<SessionData?>()
    val callData = MutableLiveData<DataCall>()
    val callEnded = MutableLiveData<Boolean>()

    /** A live stream titled room; the answer goes to sessionData through CreateSessionCallback. */
    fun createSession(room: String) {
        val client = ApiClientHolder.client ?: return
        isLoading.value = true
        compositeDisposable.addRequest(client.createSession(CreateSessionRequestModel(room = room)), CreateSessionCallback(this))
    }

    /** A call to the user room of type callType (0 audio, 1 video); the answer goes to callData. */
    fun createCall(room: String, callType: Int) {
        val client = ApiClientHolder.client ?: return
        requestCall(client.createCall(CreateSessionRequestModel(room = room, callType = callType))) { body ->
            (body as CreateSessionResponseModel?)?.data?.let { DataCall(it.sessionId, it.token, callType) }
        }
    }

    /** An incoming call in sessionId: its token goes to callData. */
    fun joinCall(sessionId: String, callType: Int) {
        val client = ApiClientHolder.client ?: return
        requestCall(client.getRoomToken(sessionId)) { body ->
            (body as SessionData?)?.let { DataCall(sessionId, it.token, callType) }
        }
    }

    /** Sends a call's request: the call that toCall makes of the answer goes to callData; any failure ends the call. */
    private fun requestCall(request: Single<out Response<*>>, toCall: (Any?) -> DataCall?) {
        isLoading.value = true
        compositeDisposable.addRequest(request, object : ResponseCallback {
            override fun onResponse(response: Response<*>) {
                isLoading.value = false
                val call = if (response.isSuccessful) toCall(response.body()) else null
                if (call != null) callData.value = call else callEnded.value = true
            }

            override fun onError(throwable: Throwable) {
                isLoading.value = false
                callEnded.value = true
            }
        })
    }

    fun endCall() {
        callEnded.value = true
    }
}
