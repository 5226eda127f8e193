package com.app.pukka.views.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Chat
import com.app.pukka.repository.models.Message
import com.app.pukka.repository.preferences.PreferenceStore
import com.app.pukka.utils.AppUtils
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.ChatViewModel
import com.app.pukka.views.GifDialogFragment
import com.app.pukka.views.Stories.StoryClickListener
import com.app.pukka.views.activities.BaseThemedActivity
import com.app.pukka.views.activities.ChangeObserver
import com.app.pukka.views.activities.ObserverDispatch
import com.app.pukka.views.activities.OpenTalkActivity
import com.app.pukka.views.activities.VideoPlayerActivity
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.dialgofragments.FragmentObserver
import com.app.pukka.views.dialgofragments.ImagePreviewFragment
import com.app.pukka.views.dialgofragments.ObserverWrapper
import com.app.pukka.views.dialgofragments.ProfileOptionDialog
import com.app.pukka.views.interfaces.MessageListener
import com.nortemex.views.adapters.MessageAdapter
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

/**
 * The one-to-one chat with the user of the "userData" Chat argument: the messages, oldest first,
 * with older pages loaded from the top; a text box, a send button and a GIF picker; a long press
 * selects messages, which the delete button then deletes. A Chat with no conversationId (opened
 * from a profile) names the other user by senderId, and the server answers their conversation.
 * The user's name opens their options: view profile, report, block; the header's call buttons
 * call them (audio or video). The chat closes when that user blocks me (a "userChat" broadcast
 * with broadCastFrom 4 and their id as "blockUserId").
 */
class ChatFragment : BackNavFragment(), MessageListener {

    companion object {
        /** The user has liked a message in this chat (set by the double-tap listeners). */
        var hasLiked = false
        var messageLiked = false

        /** The "double tap to like" hint goes once the user has liked a message. */
        val hideTapToLike: Boolean
            get() = hasLiked || messageLiked

        /** The other user's profile image, shown beside their location messages. */
        var chatUserImage = ""

        /** Whether the server has older messages to page in. */
        var paginationIsEnabled = false
    }

    val adapter: MessageAdapter by lazy { MessageAdapter(this) }

    val preferences: PreferenceStore by lazy { PreferenceStore(requireContext()) }

    /** The offset of the page last asked for: 0 for the newest page, which replaces the list. */
    var mRequestType = 0

    private var pageRequested = false

    /** The chat's view model as the page observer starts its timer on it. */
    val viewModelV2: Lazy<ViewModel> = lazy { ViewModelProvider(this).get(ChatViewModel::class.java) }

    private val chatModel: ChatViewModel by lazy {
        ViewModelProvider(this).get(ChatViewModel::class.java)
    }

    val giphySettings = com.giphy.sdk.ui.f.a(com.giphy.sdk.ui.b.gif, null)
    var selectedContentType = com.giphy.sdk.ui.b.gif

    private lateinit var chat: Chat

    private val blockReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.getIntExtra("broadCastFrom", 0) == 4 && intent.getStringExtra("blockUserId") == chat.senderId) {
                (requireActivity() as BaseThemedActivity).goBack()
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.fragment_chat

    override val viewModel: BaseViewModel
        get() = chatModel

    fun getChatViewModel(): ChatViewModel = chatModel

    fun getMessageAdapter(): MessageAdapter = adapter

    fun getChat(): Chat = chat

    /** A new or sent message: appended, or put in place of its pending copy. */
    fun MessageAdapter.addMessage(message: Message) = updateMessages(message = message)

    /** A page of messages: requestType 0 replaces the list, any other offset goes on top. */
    fun MessageAdapter.addMessages(messages: List<Message>?, requestType: Int) =
        updateMessages(list = messages.orEmpty(), page = requestType)

    override fun setupViews(savedInstanceState: Bundle?) {
        chat = requireArguments().getParcelable("userData") ?: Chat()
        chatUserImage = chat.image
        (findCachedViewById(ViewIds.tvUserName) as TextView).apply {
            text = chat.receiverName
            setOnClickListener {
                ProfileOptionDialog().apply { arguments = Bundle().apply { putString("userId", chat.senderId) } }
                    .show(childFragmentManager, "ProfileOptionDialog")
            }
        }
        mapOf(ViewIds.ivAudioCall to 0, ViewIds.ivVideoCall to 1).forEach { (id, callType) ->
            findCachedViewById(id)?.setOnClickListener {
                startActivity(Intent(requireContext(), OpenTalkActivity::class.java)
                    .putExtra("startFrom", 1).putExtra("userId", chat.senderId).putExtra("eventType", callType)
                    .putExtra("name", chat.receiverName).putExtra("image", chat.image))
            }
        }
        (findCachedViewById(ViewIds.recyclerView) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@ChatFragment.adapter
        }
        (findCachedViewById(ViewIds.ivSend) as ImageView).setOnClickListener { sendText() }
        (findCachedViewById(ViewIds.ivGif) as ImageView).setOnClickListener(StoryClickListener(4, this))
        (findCachedViewById(ViewIds.ivAttach) as ImageView).setOnClickListener {
            ChatMediaSender(this) {
                chatModel.sendMessage(chat.conversationId, "", it.messageType, imageUrl = it.imageUrl, videoUrl = it.videoUrl)
            }.pick()
        }
        (findCachedViewById(ViewIds.ivDelete) as ImageView).setOnClickListener { deleteSelected() }
        (findCachedViewById(ViewIds.ivBack) as ImageView).setOnClickListener { requireActivity().onBackPressed() }
        KeyboardVisibilityEvent.setEventListener(requireActivity(), viewLifecycleOwner,
            object : KeyboardVisibilityEventListener {
                override fun onVisibilityChanged(isOpen: Boolean) = chatModel.setKeyboardOpen(isOpen)
            })
    }

    override fun observeViewModel() {
        chatModel.messagesPage.observe(viewLifecycleOwner, FragmentObserver(6, this))
        chatModel.messagesPage.observe(viewLifecycleOwner) { pageRequested = false }
        chatModel.message.observe(viewLifecycleOwner, ObserverDispatch(7, this))
        chatModel.deletedIds.observe(viewLifecycleOwner, ObserverWrapper(5, this))
        chatModel.deletedIds.observe(viewLifecycleOwner) { updateSelectionBar() }
        chatModel.typing.observe(viewLifecycleOwner, ChangeObserver(7, this))
        chatModel.errorMessage.observe(viewLifecycleOwner) {
            pageRequested = false
            showError(it.errorResId, it.message, false, true)
        }
    }

    override fun onViewReady() {
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(blockReceiver, IntentFilter("userChat"))
        requestPage(0)
    }

    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(blockReceiver)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        ApplicationGlobal.currentConversationId = chat.conversationId
    }

    override fun onPause() {
        super.onPause()
        ApplicationGlobal.currentConversationId = null
    }

    private fun requestPage(offset: Int) {
        pageRequested = true
        mRequestType = offset
        chatModel.loadMessages(chat.conversationId.ifEmpty { chat.senderId }, offset)
    }

    private fun sendText() {
        val input = findCachedViewById(ViewIds.etMessage) as EditText
        val text = input.text.toString().trim()
        if (text.isEmpty()) return
        input.setText("")
        chatModel.sendMessage(chat.conversationId, text)
    }

    /** Sends the GIF picked in the GIPHY dialog. */
    fun sendGif(giphyId: String) {
        chatModel.sendMessage(chat.conversationId, "", "GIPHY", giphyId)
    }

    private fun deleteSelected() {
        val ids = adapter.getSelectedIds().filter { it.isNotEmpty() }
        if (ids.isNotEmpty()) chatModel.deleteMessages(chat.conversationId, ids)
    }

    /** The delete button shows while any message is selected. */
    private fun updateSelectionBar() {
        findCachedViewById(ViewIds.ivDelete)?.visibility =
            if (adapter.getSelectedIds().isEmpty()) View.GONE else View.VISIBLE
    }

    override fun onMessageSelectionChanged(position: Int) {
        adapter.notifyItemChanged(position + 1)
        updateSelectionBar()
    }

    override fun onMessageClicked(data: Message, position: Int) {
        when (data.messageType) {
            "IMAGE", "IMAGE_EXPIRY" -> {
                val path = data.imageUrl ?: return
                val url = if (AppUtils.isRemotePath(path)) AppUtils.getImageUrl(path) else path
                // The chat is only hidden under the viewer, so back finds its messages as they were.
                parentFragmentManager.beginTransaction().hide(this).add(
                    R.id.flMessageContainer,
                    ImagePreviewFragment().apply {
                        arguments = Bundle().apply {
                            putStringArrayList("imagesList", arrayListOf(url))
                            putInt("imagePosition", 0)
                            putInt("viewType", 1)
                        }
                    }, "ImagePreviewFragment"
                ).addToBackStack("ImagePreviewFragment").commit()
            }
            "GIPHY", "STORY_GIF" -> GifDialogFragment().apply {
                arguments = Bundle().apply { putString("", data.giphyId) }
            }.show(childFragmentManager, "GifDialogFragment")
            "VIDEO", "VIDEO_EXPIRY" -> data.videoUrl?.let {
                startActivity(Intent(requireContext(), VideoPlayerActivity::class.java)
                    .putExtra("videoUrl", if (AppUtils.isRemotePath(it)) AppUtils.getVideoUrl(it) else it))
            }
            "LOCATION" -> data.coordinates?.takeIf { it.size >= 2 }?.let {
                openExternally(Uri.parse("geo:${it[0]},${it[1]}?q=${it[0]},${it[1]}"), null)
            }
        }
    }

    private fun openExternally(uri: Uri, type: String?) {
        val intent = Intent(Intent.ACTION_VIEW).apply { if (type == null) data = uri else setDataAndType(uri, type) }
        if (intent.resolveActivity(requireContext().packageManager) != null) startActivity(intent)
    }

    override fun onMessageLiked(message: Message) {
        chatModel.likeMessage(message)
    }

    override fun onLoadMore() {
        if (!paginationIsEnabled || pageRequested) return
        requestPage(adapter.messages.size)
    }
}
