package com.app.pukka.viewmodels

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.app.pukka.repository.models.Chat
import com.app.pukka.repository.models.GroupChatData
import com.app.pukka.repository.models.Message
import com.app.pukka.repository.networkrequests.ApiClient
import com.app.pukka.utils.ApplicationGlobal
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/**
 * The chat list and the one-to-one chat: loads pages of chats and of messages, sends, deletes and
 * likes messages, and reports the user's typing state to the server. Once the newest page is
 * shown, startTimer() polls the chat: new messages come in through message, the other user's
 * typing state through typing.
 */
class ChatViewModel(application: Application) : FeedViewModel(application) {

    companion object {
        const val POLL_MS = 3000L
    }

    /** A page of chats; offset 0 is the first page. */
    val chats = MutableLiveData<List<Chat>>()

    /** A page of messages, oldest first. */
    val messagesPage = MutableLiveData<GroupChatData>()

    /** A message to add: an own message while sending, then its server copy. */
    val message = MutableLiveData<Message>()

    /** The ids of messages the server has deleted. */
    val deletedIds = MutableLiveData<List<String>>()

    /** Whether the other user is typing, as the last poll found. */
    val typing = MutableLiveData<Boolean>()

    private var keyboardOpen = false
    private var conversationId = ""

    /** The ids of the messages the chat has been given. */
    private val knownIds = HashSet<String>()

    private val timer = Handler(Looper.getMainLooper())

    private val poll = object : Runnable {
        override fun run() {
            compositeDisposable.add(
                ApiClient.apiService!!.getMessages(conversationId, 0).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->
                        response.body()?.let { page ->
                            typing.value = page.isTyping
                            page.messages.orEmpty().filter { knownIds.add(it._id) }.forEach { message.value = it }
                        }
                    }, {})
            )
            timer.postDelayed(this, POLL_MS)
        }
    }

    fun loadChats(offset: Int) {
        send(ApiClient.apiService!!.getChats(offset), isLoading) { chats.value = it.chats.orEmpty() }
    }

    fun deleteChat(chat: Chat) {
        send(ApiClient.apiService!!.deleteChat(chat.conversationId), isLoading) {}
    }

    /** A chat opened without a conversation (from a profile) asks by the other user's id. */
    fun loadMessages(conversationId: String, offset: Int) {
        send(ApiClient.apiService!!.getMessages(conversationId, offset), isLoading) {
            this.conversationId = it.conversationId ?: conversationId
            ApplicationGlobal.conversationId = this.conversationId
            it.messages.orEmpty().forEach { m -> knownIds.add(m._id) }
            messagesPage.value = it
        }
    }

    override fun startTimer() {
        timer.removeCallbacks(poll)
        timer.postDelayed(poll, POLL_MS)
    }

    override fun onCleared() {
        timer.removeCallbacks(poll)
        super.onCleared()
    }

    /**
     * Shows the message at once as sending (a new uuid ties the server copy to it), then sends it;
     * the server's copy replaces it.
     */
    fun sendMessage(
        conversationId: String, text: String, messageType: String = "TEXT", giphyId: String = "",
        imageUrl: String? = null, videoUrl: String? = null
    ) {
        val pending = Message(
            uuid = UUID.randomUUID().toString(), messageType = messageType, sentByMe = true,
            isSending = true, message = text, giphyId = giphyId, createdAt = now(), imageUrl = imageUrl, videoUrl = videoUrl
        )
        message.value = pending
        send(ApiClient.apiService!!.sendMessage(conversationId, pending.copy(isSending = false)), isLoading) { sent ->
            knownIds.add(sent._id)
            message.value = sent.copy(uuid = pending.uuid, sentByMe = true, isSending = false)
        }
    }

    fun deleteMessages(conversationId: String, ids: List<String>) {
        val copy = ArrayList(ids)
        send(ApiClient.apiService!!.deleteMessages(conversationId, copy), isLoading) { deletedIds.value = copy }
    }

    fun likeMessage(message: Message) {
        send(ApiClient.apiService!!.likeMessage(message._id), isLoading) {}
    }

    /** Tells the server whether the user is typing, i.e. the keyboard is open, on each change. */
    fun setKeyboardOpen(open: Boolean) {
        if (open == keyboardOpen || conversationId.isEmpty()) return
        keyboardOpen = open
        send(ApiClient.apiService!!.setTyping(conversationId, open), isLoading) {}
    }

    /** The current time as the server writes dates: UTC, yyyy-MM-dd'T'HH:mm:ss. */
    private fun now(): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
}
