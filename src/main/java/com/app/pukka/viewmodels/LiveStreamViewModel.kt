/*
 * Keeps its own loading, errorMessage and CompositeDisposable, not a base class's. Every request
 * goes through request(), which is given a function from ApiService to a Single, so the call is
 * only built once a client exists. Answers arrive untyped, so each success lambda casts the body
 * to the model it expects. The disposable is cleared in onCleared.
 */
package com.app.pukka.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.app.pukka.repository.models.FavouriteUser
import com.app.pukka.repository.models.FavouriteUsersResponseModel
import com.app.pukka.repository.models.JoinRequestModel
import com.app.pukka.repository.models.Joinrs
import com.app.pukka.repository.models.LiveData
import com.app.pukka.repository.models.LiveStreamsResponseModel
import com.app.pukka.repository.models.ParticipantsData
import com.app.pukka.repository.models.RecievedGift
import com.app.pukka.repository.models.SessionData
import com.app.pukka.repository.models.StreamGiftsResponseModel
import com.app.pukka.repository.models.StreamViewersResponseModel
import com.app.pukka.repository.networkrequests.ApiClientHolder
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import retrofit2.Response

/**
 * A live stream's requests: the room token, the live list, the stream's viewers, gifts and join
 * requests, invites, and stopping the stream.
 */
class LiveStreamViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * One flag shared by every request: raised in request() and lowered by the callback.
     */
    val loading = MutableLiveData<Boolean>()
    val roomToken = MutableLiveData<SessionData?>()
    val errorMessage = MutableLiveData<String>()
    val liveStreams = MutableLiveData<LiveData>()
    val participants = MutableLiveData<ParticipantsData?>()
    val viewers = MutableLiveData<List<Joinrs>>()
    val gifts = MutableLiveData<List<RecievedGift>>()
    val joinRequests = MutableLiveData<List<Joinrs>>()
    val favouriteUsers = MutableLiveData<List<FavouriteUser>>()

    /** True once the stream is over: the server was told, or could not be reached. */
    val streamStopped = MutableLiveData<Boolean>()

    /**
     * Clearing this in onCleared disposes pending requests, so their answers are dropped once the
     * view model is gone.
     */
    private val compositeDisposable = CompositeDisposable()

    fun getCompositeDisposable() = compositeDisposable

    fun getInteractor() = ApiClientHolder

    fun getLiveStreams(page: Int) = request({ it.getLiveStreams(page) }) {
        liveStreams.value = (it as LiveStreamsResponseModel).data
    }

    /**
     * The same action is passed as onError and onSuccess, so streamStopped turns true either way.
     * On failure, errorMessage is set first.
     */
    fun stopStream(sessionId: String) =
        request({ it.stopStream(sessionId) }, { streamStopped.value = true }) { streamStopped.value = true }

    fun getStreamViewers(streamId: String) = request({ it.getStreamViewers(streamId) }) {
        viewers.value = (it as StreamViewersResponseModel).data
        // Each viewers load also posts a new ParticipantsData().
        participants.value = ParticipantsData()
    }

    fun getStreamGifts(streamId: String) = request({ it.getStreamGifts(streamId) }) {
        gifts.value = (it as StreamGiftsResponseModel).data
    }

    fun getJoinRequests(streamId: String) = request({ it.getJoinRequests(streamId) }) {
        joinRequests.value = (it as StreamViewersResponseModel).data
    }

    fun sendJoinRequest(streamId: String, connectionId: String) =
        request({ it.sendJoinRequest(streamId, JoinRequestModel(connectionId)) }) {}

    /** Accepts a join request; the server tells that viewer, and the request leaves the list. */
    fun acceptJoinRequest(streamId: String, connectionId: String, userId: String) =
        request({ it.acceptJoinRequest(streamId, JoinRequestModel(connectionId, userId)) }) {
            // Keeps every request whose nested _id differs from userId; entries with a null _id
            // stay, and a null list becomes empty. For example, with requests from users a and b,
            // accepting b leaves only a.
            joinRequests.value = joinRequests.value.orEmpty().filter { join -> join._id?._id != userId }
        }

    fun getFavouriteUsers() = request({ it.getFavouriteUsers() }) {
        favouriteUsers.value = (it as FavouriteUsersResponseModel).data
    }

    fun inviteToStream(streamId: String, userId: String) =
        request({ it.inviteToStream(streamId, userId) }) {}

    private fun request(
        call: (com.app.pukka.repository.networkrequests.ApiService) -> Single<out Response<*>>,
        onError: (() -> Unit)? = null,
        onSuccess: (Any?) -> Unit
    ) {
        // With no client the call returns at once: loading is not raised and no callback runs.
        val client = ApiClientHolder.client ?: return
        loading.value = true
        compositeDisposable.addRequest(call(client), callback(onError, onSuccess))
    }

    /**
     * The answer to a request: loading turns false; the body goes to onSuccess; a failed answer's
     * text or an error's message goes to errorMessage, and then onError runs.
     */
    internal fun callback(onError: (() -> Unit)? = null, onSuccess: (Any?) -> Unit) = RequestCallback(
        listOf(loading),
        null,
        { errorMessage.value = serverText(it) ?: it.message(); onError?.invoke() },
        { errorMessage.value = it.message ?: ""; onError?.invoke() },
        onSuccess
    )

    /**
     * clear() disposes the requests but leaves the container usable.
     */
    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }
}
