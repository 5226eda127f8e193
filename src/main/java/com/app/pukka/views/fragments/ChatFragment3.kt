package com.app.pukka.views.fragments

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Chat
import com.app.pukka.repository.models.Message
import com.app.pukka.repository.models.SenderId
import com.app.pukka.repository.models.model.UsersList
import com.app.pukka.repository.preferences.PreferenceStore
import com.app.pukka.utils.AppUtils
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.viewmodels.FeedViewModel
import com.app.pukka.viewmodels.GroupViewModel
import com.app.pukka.views.activities.HomeActivity
import com.app.pukka.views.activities.VideoPlayerActivity
import com.app.pukka.views.adapters.GroupParticipantsAdapter
import com.app.pukka.views.adapters.GroupUserLikesAdapter
import com.app.pukka.views.adapters.GroupUserLikesInterface
import com.app.pukka.views.adapters.MessageAdapter
import com.app.pukka.views.adapters.MessageIdPredicate
import com.app.pukka.views.adapters.SENDER_ID_STRING
import com.app.pukka.views.dialgofragments.ShareGroupDialogFragment
import com.app.pukka.views.dialgofragments.UserSearchDialogFragment
import com.app.pukka.views.interfaces.GroupMessageListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/**
 * A group's chat: its messages a page of 15 at a time (older pages on reaching the top), its
 * members, selection and deletion of messages, likes and the users who liked a message, sending a
 * text, a photo or a video, sharing a link to the group, and (for its admin) adding participants.
 * The group comes as the Chat argument "userData".
 */
class ChatFragment3 : BackNavFragment(), GroupMessageListener, GroupUserLikesInterface {

    companion object {
        /** Once the user has liked a message, the "tap to like" hints stay hidden. */
        var hideTapToLike = false

        // The like helpers set the same flag under this name.
        var messageLiked: Boolean
            get() = hideTapToLike
            set(value) { hideTapToLike = value }

        /** As the last page of messages said: whether older pages may be asked for. */
        var paginationIsEnabled = true

        fun newInstance(chat: Chat) = ChatFragment3().apply { arguments = bundleOf("userData" to chat) }

        /** The interstitial loaded once the last one closed, shown as a group chat next opens. */
        private var nextAd: InterstitialAd? = null
    }

    val chat: Chat by lazy { requireArguments().getParcelable<Chat>("userData") ?: Chat() }

    val adapter = MessageAdapter(this)

    val participantsAdapter by lazy { GroupParticipantsAdapter(this) }

    val groupMembers: MutableList<UsersList>
        get() = participantsAdapter.items

    val likesAdapter by lazy { GroupUserLikesAdapter(this) }

    /** The page of messages asked for last; 0 is the newest. */
    var mRequestType = 0

    private var loadingMore = false

    /** A change to the groups (participants added) reloads the members. */
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) = viewModel.getGroupDetail(chat.conversationId)
    }

    override val layoutId: Int
        get() = R.layout.fragment_group_chat

    override val viewModel: GroupViewModel by lazy { ViewModelProvider(this)[GroupViewModel::class.java] }

    val viewModelV2: Lazy<ViewModel> = lazy { ViewModelProvider(this).get(FeedViewModel::class.java) }

    fun getMessageAdapter() = adapter

    override fun setupViews(savedInstanceState: android.os.Bundle?) {
        (findCachedViewById(ViewIds.tvGroupName) as TextView).text = chat.groupName
        (findCachedViewById(ViewIds.recyclerView) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext()).apply { stackFromEnd = true }
            adapter = this@ChatFragment3.adapter
            addOnScrollListener(FeedScrollListener(this@ChatFragment3))
        }
        (findCachedViewById(ViewIds.rvParticipants) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = participantsAdapter
        }
        (findCachedViewById(ViewIds.rvLikedBy) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = likesAdapter
        }
        findCachedViewById(ViewIds.ivBottomDown)?.setOnClickListener {
            (findCachedViewById(ViewIds.recyclerView) as RecyclerView).scrollToPosition(adapter.messages.size)
        }
        findCachedViewById(ViewIds.ivCloseLikes)?.setOnClickListener {
            findCachedViewById(ViewIds.clLikedBy)?.visibility = View.GONE
        }
        findCachedViewById(ViewIds.ivSend)?.setOnClickListener { sendText() }
        findCachedViewById(ViewIds.ivAttach)?.setOnClickListener { ChatMediaSender(this) { send(it) }.pick() }
        findCachedViewById(ViewIds.ivDelete)?.setOnClickListener {
            val ids = ArrayList(adapter.getSelectedIds())
            if (ids.isNotEmpty()) viewModel.deleteGroupMessages(chat.conversationId, ids)
        }
        findCachedViewById(ViewIds.ivShare)?.setOnClickListener {
            ShareGroupDialogFragment.newInstance(chat).show(childFragmentManager, "ShareGroupDialogFragment")
        }
        // Only the group's admin adds participants; the search screen goes back once they are added.
        findCachedViewById(ViewIds.ivAddParticipants)?.apply {
            visibility = if (chat.admin._id == PreferenceStore(requireContext()).userData?.user?._id) View.VISIBLE else View.GONE
            setOnClickListener {
                UserSearchDialogFragment().apply { arguments = bundleOf("groupId" to chat.conversationId) }
                    .show(parentFragmentManager.beginTransaction().addToBackStack(null), "UserSearchDialogFragment")
            }
        }
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(refreshReceiver, IntentFilter("groupsRefresh"))
        findCachedViewById(ViewIds.ivBack)?.setOnClickListener { requireActivity().onBackPressed() }
        if (!ApplicationGlobal.isPremiumUser) nextAd?.let { nextAd = null; showAd(it) } ?: loadNextAd(show = true)
    }

    override fun observeViewModel() {
        viewModel.groupMessages.observe(viewLifecycleOwner) { data ->
            loadingMore = false
            adapter.updateMessages(messageList = data.getMessages().orEmpty(), currentOffset = mRequestType)
            paginationIsEnabled = data.isLiked()
            (findCachedViewById(ViewIds.recyclerView) as RecyclerView).scrollToPosition(data.getMessages()?.size ?: 0)
        }
        viewModel.sentMessage.observe(viewLifecycleOwner) { adapter.updateMessages(it) }
        viewModel.likedMessage.observe(viewLifecycleOwner) { message ->
            val index = adapter.messages.indexOfFirst { it._id == message._id }
            if (index != -1) {
                adapter.messages[index].likedBy = message.likedBy
                adapter.notifyItemChanged(index + 1)
            }
        }
        viewModel.groupDetail.observe(viewLifecycleOwner) { detail ->
            groupMembers.apply {
                clear()
                addAll(detail.members)
            }
            participantsAdapter.notifyDataSetChanged()
        }
        viewModel.deletedMessageIds.observe(viewLifecycleOwner) { ids ->
            adapter.messages.removeAll(MessageIdPredicate(ids))
            adapter.notifyDataSetChanged()
            updateSelection()
        }
        viewModel.errorMessage.observe(viewLifecycleOwner) {
            loadingMore = false
            showError(it.errorResId, it.errorMessage, false, true)
        }
    }

    override fun onViewReady() {
        mRequestType = 0
        viewModel.getGroupMessages(chat.conversationId, mRequestType)
        viewModel.getGroupDetail(chat.conversationId)
    }

    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(refreshReceiver)
        super.onDestroyView()
    }

    private fun sendText() {
        val input = findCachedViewById(ViewIds.etMessage) as EditText
        val text = input.text.toString().trim()
        if (text.isEmpty()) return
        input.setText("")
        send(Message(messageType = "TEXT", message = text))
    }

    /** Shows the message at once, with a spinner until the server's copy replaces it. */
    private fun send(message: Message) {
        message.uuid = UUID.randomUUID().toString()
        message.sentByMe = true
        message.isSending = true
        message.createdAt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
        adapter.updateMessages(message)
        (findCachedViewById(ViewIds.recyclerView) as RecyclerView).scrollToPosition(adapter.messages.size)
        viewModel.sendGroupMessage(chat.conversationId, message)
    }

    /** A long press on a message, or a tap while some are selected: its selection flips. */
    fun messageOnLongClick(messageId: String, itemView: View) {
        val index = adapter.messages.indexOfFirst { it._id == messageId }
        if (index == -1 || adapter.messages[index].isSending) return
        adapter.messages[index].isSelected = !adapter.messages[index].isSelected
        onMessageSelectionChanged(index)
    }

    /** The heart on a message: the server likes it for this user and answers with its likers. */
    fun updateMessageState(messageId: String) {
        viewModel.likeGroupMessage(chat.conversationId, messageId)
    }

    fun onClickLikeCount(message: Message) = showLikedBy(message.likedBy)

    /** Hands the value back to the activity that opened the chat under key, and closes the chat. */
    fun finalizeSelection(key: String, value: String) {
        requireActivity().apply {
            setResult(Activity.RESULT_OK, Intent().putExtra(key, value))
            finish()
        }
    }

    fun showMediaImage(imageUrl: String) = view(mediaUri(imageUrl), "image/*")

    fun showMediaVideo(videoUrl: String) =
        startActivity(Intent(requireContext(), VideoPlayerActivity::class.java).putExtra("videoUrl", mediaUri(videoUrl).toString()))

    fun showOnMap(latitude: Double, longitude: Double) =
        view(Uri.parse("geo:$latitude,$longitude?q=$latitude,$longitude"), null)

    /**
     * Loads an interstitial for a non-premium user, as the home does: shown once loaded when show
     * is set (the chat opening with no ad kept), else kept for the next group chat opened.
     */
    fun loadNextAd(show: Boolean = false) {
        if (ApplicationGlobal.isPremiumUser) return
        InterstitialAd.load(requireContext(), HomeActivity.INTERSTITIAL_AD_UNIT_ID, AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    if (show && isAdded) showAd(ad) else nextAd = ad
                }
            })
    }

    /** Closing the ad (FullScreenAdCallback) loads the next. */
    private fun showAd(ad: InterstitialAd) {
        ad.fullScreenContentCallback = FullScreenAdCallback(this)
        ad.show(requireActivity())
    }

    private fun mediaUri(path: String): Uri =
        if (AppUtils.isRemotePath(path)) AppUtils.remoteUri(path) else Uri.fromFile(java.io.File(path))

    private fun view(uri: Uri, type: String?) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, type))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(requireContext(), R.string.st_no_app_to_open, Toast.LENGTH_SHORT).show()
        }
    }

    private fun updateSelection() {
        val count = adapter.getSelectedIds().size
        findCachedViewById(ViewIds.clSelectionBar)?.visibility = if (count > 0) View.VISIBLE else View.GONE
        (findCachedViewById(ViewIds.tvSelectedCount) as TextView?)?.text = count.toString()
    }

    override fun onMessageSelectionChanged(position: Int) {
        adapter.notifyItemChanged(position + 1)
        updateSelection()
    }

    override fun onMessageClicked(data: Message, position: Int) {
        when (data.messageType) {
            "IMAGE", "IMAGE_EXPIRY" -> data.imageUrl?.let { showMediaImage(it) }
            "VIDEO", "VIDEO_EXPIRY" -> data.videoUrl?.let { showMediaVideo(it) }
            "LOCATION" -> data.coordinates?.takeIf { it.size >= 2 }?.let { showOnMap(it[0], it[1]) }
        }
    }

    override fun onMessageLiked(message: Message) {
        viewModel.likeGroupMessage(chat.conversationId, message._id)
    }

    override fun onSenderClicked(senderId: String) = finalizeSelection(SENDER_ID_STRING, senderId)

    override fun onUserClick(userId: String) = finalizeSelection(SENDER_ID_STRING, userId)

    /** Lists the users who liked a message over the chat. */
    override fun showLikedBy(likedBy: List<SenderId>?) {
        likesAdapter.senderIds.apply {
            clear()
            addAll(likedBy.orEmpty())
        }
        likesAdapter.notifyDataSetChanged()
        findCachedViewById(ViewIds.clLikedBy)?.visibility = View.VISIBLE
    }

    override fun onLoadMore() {
        if (!paginationIsEnabled || loadingMore || adapter.messages.isEmpty()) return
        loadingMore = true
        mRequestType++
        viewModel.getGroupMessages(chat.conversationId, mRequestType)
    }
}
