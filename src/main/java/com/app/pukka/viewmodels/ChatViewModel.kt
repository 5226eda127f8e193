package com.app.pukka.viewmodels

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.app.pukka.repository.models.Chat
import com.app.pukka.repository.models.GroupChatData
import com.app.pukka.repository.models.Message
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.networkrequests.ApiClient
import com.app.pukka.utils.ApplicationGlobal
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/**
 * The chat list and the one-to-one chat: loads pages of chats and of messages, sends, deletes and
 * likes messages, and reports the user's typing state to the server.
 */
class ChatViewModel(application: Application) : BaseViewModel(application) {

    /** A page of chats; offset 0 is the first page. */
    val chats = MutableLiveData<List<Chat>>()

    /** A page of messages, oldest first. */
    val messagesPage = MutableLiveData<GroupChatData>()

    /** A message to add: an own message while sending, then its server copy. */
    val message = MutableLiveData<Message>()

    /** The ids of messages the server has deleted. */
    val deletedIds = MutableLiveData<List<String>>()

    private var keyboardOpen = false
    private var conversationId = ""

    fun loadChats(offset: Int) {
        request(ApiClient.apiService!!.getChats(offset)) { chats.value = it?.chats.orEmpty() }
    }

    fun deleteChat(chat: Chat) {
        request(ApiClient.apiService!!.deleteChat(chat.conversationId)) {}
    }

    fun loadMessages(conversationId: String, offset: Int) {
        this.conversationId = conversationId
        ApplicationGlobal.conversationId = conversationId
        request(ApiClient.apiService!!.getMessages(conversationId, offset)) {
            messagesPage.value = it ?: GroupChatData()
        }
    }

    /**
     * Shows the message at once as sending (a new uuid ties the server copy to it), then sends it;
     * the server's copy replaces it.
     */
    fun sendMessage(conversationId: String, text: String, messageType: String = "TEXT", giphyId: String = "") {
        val pending = Message(
            uuid = UUID.randomUUID().toString(), messageType = messageType, sentByMe = true,
            isSending = true, message = text, giphyId = giphyId, createdAt = now()
        )
        message.value = pending
        request(ApiClient.apiService!!.sendMessage(conversationId, pending.copy(isSending = false))) { sent ->
            message.value = (sent ?: pending).copy(uuid = pending.uuid, sentByMe = true, isSending = false)
        }
    }

    fun deleteMessages(conversationId: String, ids: List<String>) {
        val copy = ArrayList(ids)
        request(ApiClient.apiService!!.deleteMessages(conversationId, copy)) { deletedIds.value = copy }
    }

    fun likeMessage(message: Message) {
        request(ApiClient.apiService!!.likeMessage(message._id)) {}
    }

    /** Tells the server whether the user is typing, i.e. the keyboard is open, on each change. */
    fun setKeyboardOpen(open: Boolean) {
        if (open == keyboardOpen || conversationId.isEmpty()) return
        keyboardOpen = open
        request(ApiClient.apiService!!.setTyping(conversationId, open)) {}
    }

    /** The current time as the server writes dates: UTC, yyyy-MM-dd'T'HH:mm:ss. */
    private fun now(): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())

    private fun <T> request(single: Single<Response<T>>, onSuccess: (T?) -> Unit) {
        isLoading.value = true
        compositeDisposable.add(
            single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    isLoading.value = false
                    when {
                        response.isSuccessful -> onSuccess(response.body())
                        response.code() == 401 -> sessionExpired.value = true
                        else -> errorMessage.value = RetrofitErrorMessage(message = response.message())
                    }
                }, { error ->
                    isLoading.value = false
                    errorMessage.value = RetrofitErrorMessage(message = error.message)
                })
        )
    }
}
