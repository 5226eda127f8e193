/*
 * Each public method builds its call from api() and passes it through request, which chooses and
 * raises a spinner and then hands the call to sendRequest with an error built from the failure's
 * message. Each success writes one LiveData. addParticipants is the only method that subscribes
 * twice to one call.
 */
package com.app.pukka.viewmodels

import android.app.Application
import androidx.compose.foundation.CallbackSet
import androidx.lifecycle.MutableLiveData
import com.app.pukka.repository.interactors.ResponseObserver
import com.app.pukka.repository.models.Chat
import com.app.pukka.repository.models.CreateGroupRequestModel
import com.app.pukka.repository.models.GroupChatData
import com.app.pukka.repository.models.GroupDetail
import com.app.pukka.repository.models.Message
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.networkrequests.ApiClientHolder
import io.reactivex.Single
import retrofit2.Response

/**
 * The groups list's and the group chat's requests. Each answer goes to its LiveData; an error, or
 * a 401 as a lost session, to the BaseViewModel ones.
 */
class GroupViewModel(application: Application) : BaseViewModel(application) {

    val groups = MutableLiveData<List<Chat>>()
    val groupMessages = MutableLiveData<GroupChatData>()
    val sentMessage = MutableLiveData<Message>()
    val likedMessage = MutableLiveData<Message>()
    val groupDetail = MutableLiveData<GroupDetail>()
    val deletedMessageIds = MutableLiveData<List<String>>()
    val participantsAdded = MutableLiveData<Boolean>()
    val leftGroup = MutableLiveData<Chat>()
    val createdGroup = MutableLiveData<Chat>()

    /**
     * isList = true routes the spinner to isListLoading rather than isLoading.
     */
    fun getGroups(offset: Int) = request(api().getGroups(offset), isList = true) { groups.value = it }

    fun getGroupDetail(groupId: String) = request(api().getGroupDetail(groupId)) { groupDetail.value = it }

    fun getGroupMessages(groupId: String, offset: Int) =
        request(api().getGroupMessages(groupId, offset), isList = true) { groupMessages.value = it }

    /**
     * showLoader = false raises no spinner, but isLoading is still the flag passed to sendRequest.
     */
    fun sendGroupMessage(groupId: String, message: Message) =
        request(api().sendGroupMessage(groupId, message), showLoader = false) { sentMessage.value = it }

    fun likeGroupMessage(groupId: String, messageId: String) =
        request(api().likeGroupMessage(groupId, messageId), showLoader = false) { likedMessage.value = it }

    /**
     * The ids posted are the ones requested, not read from the response body.
     */
    fun deleteGroupMessages(groupId: String, messageIds: List<String>) =
        request(api().deleteGroupMessages(groupId, messageIds)) { deletedMessageIds.value = messageIds }

    /** The answer also goes to the add-participants callback (j), which classes its status. */
    fun addParticipants(groupId: String, userIds: List<String>) {
        // cache() makes both subscriptions below share a single network request; without it each
        // subscribe would send the call again.
        val call = api().addParticipants(groupId, userIds).cache()
        request(call) { participantsAdded.value = true }
        compositeDisposable.add(call.subscribeWith(ResponseObserver(CallbackSet.addParticipantsCallback)))
    }

    fun leaveGroup(chat: Chat) = request(api().leaveGroup(chat.conversationId)) { leftGroup.value = chat }

    fun createGroup(groupName: String, members: List<String>) =
        request(api().createGroup(CreateGroupRequestModel(groupName, members))) { createdGroup.value = it }

    /**
     * The `!!` throws when no client is set; CreateSessionViewModel returns quietly in that case
     * instead.
     */
    private fun api() = ApiClientHolder.client!!

    private fun <T> request(
        call: Single<Response<T>>,
        isList: Boolean = false,
        showLoader: Boolean = !isList,
        onSuccess: (T) -> Unit
    ) {
        // For example, getGroups (isList true) raises isListLoading; getGroupDetail (defaults)
        // raises isLoading; sendGroupMessage (showLoader false, isList false) raises neither. A
        // list call always raises its spinner, whatever showLoader says.
        val loading = if (isList) isListLoading else isLoading
        if (showLoader || isList) loading.value = true
        // The error posted is a RetrofitErrorMessage that wraps it.message.
        sendRequest(call, loading, errorText = { RetrofitErrorMessage(message = it.message) }, onSuccess = onSuccess)
    }
}
