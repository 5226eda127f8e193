/*
 * Runs one live-stream room on OpenTok, either as host (startFrom 1) or as viewer (any other
 * value). init fills the header from the intent extras, wires the buttons and the LiveData
 * observers, then either connects at once with the host's token or posts TaskRunnable6, while the
 * roomToken observer connects once a token arrives. After connecting, onConnected publishes the
 * host's camera or offers an invited viewer the join dialog, and onStreamReceived places remote
 * video. The session, the publisher and the cached views are shared across these callbacks, and
 * onDestroy clears the posted tasks and disconnects.
 */
package com.app.pukka.views.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.camera.camera2.internal.CallbackSet5
import androidx.camera.core.TaskRunnable6
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Gift
import com.app.pukka.repository.models.ParticipantsData
import com.app.pukka.repository.models.PublisherId
import com.app.pukka.repository.models.SendStreamCommentRequestModel
import com.app.pukka.repository.models.SenderId
import com.app.pukka.repository.models.StreamCommentData
import com.app.pukka.repository.models.UserDetail
import com.app.pukka.utils.AppUtils
import com.app.pukka.viewmodels.LiveStreamViewModel
import com.app.pukka.views.adapters.LiveStreamAdapter
import com.app.pukka.views.adapters.StreamJoinsRequestAdapter
import com.app.pukka.views.dialgofragments.GiftsDialogFragment
import com.app.pukka.views.dialgofragments.JoinStreamDialogFragment
import com.app.pukka.views.dialgofragments.StreamInviteDialogFragment
import com.app.pukka.views.dialgofragments.StreamViewersDialogFragment
import com.app.pukka.views.interfaces.LiveStreamListener
import com.facebook.drawee.view.SimpleDraweeView
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.gson.Gson
import com.opentok.android.OpentokError
import com.opentok.android.Publisher
import com.opentok.android.Session
import com.opentok.android.Stream
import com.opentok.android.Subscriber

/**
 * A live stream on OpenTok: startFrom 1 is the user's own broadcast (extras "sessionId", "token"),
 * 2 joins another's ("sessionId", "publisherData", "subscriberCount", "giftCount",
 * "isStreamInviteToJoin"; the room token is fetched). The session's signals (comments, viewer
 * counts, gifts, join requests and accepts, stop) are handled by z. A viewer sends the host gifts.
 */
class LiveStreamActivity : BaseThemedActivity(), Session.SessionListener, LiveStreamListener,
    StreamJoinsRequestAdapter.StreamRequestInterface {

    /**
     * Empty when the extra is absent. The same value serves as the OpenTok session id (sessionId)
     * and as the id sent with every server call and dialog below.
     */
    val streamId: String by lazy { intent.getStringExtra("sessionId") ?: "" }

    val sessionId: String
        get() = streamId

    /**
     * Defaults to 1, so an intent without this extra opens as the user's own broadcast.
     */
    val startFrom: Int by lazy { intent.getIntExtra("startFrom", 1) }

    /**
     * Null for an own stream or when the extra is absent; every read below goes through ?. and
     * falls back.
     */
    val publisherData: PublisherId? by lazy {
        @Suppress("DEPRECATION")
        intent.getParcelableExtra<PublisherId>("publisherData")
    }

    /** The viewer count the stream was opened with; a push sends it as a String or an Int. */
    val subscriberCount: String by lazy {
        // extras.get reads the value whatever its type, so a String "120" and an Int 120 both
        // become "120"; a missing extra gives "0".
        @Suppress("DEPRECATION")
        intent.extras?.get("subscriberCount")?.toString() ?: "0"
    }

    val giftCount: String by lazy { intent.getStringExtra("giftCount") ?: "0" }

    val isStreamInviteToJoin: Boolean by lazy { intent.getBooleanExtra("isStreamInviteToJoin", false) }

    /**
     * Read from preferences again on every access; with no stored user it is a default-constructed
     * UserDetail.
     */
    val currentUser: UserDetail
        get() = preferences.getUserData()?.user ?: UserDetail()

    /** A gift picture fades in over half of this and out over the other half. */
    val giftAnimationDuration: Long = 3000L

    /**
     * A main-thread handler for the viewer's startup task; onDestroy removes everything still
     * queued on it.
     */
    val handler = Handler(Looper.getMainLooper())

    /**
     * Set once by preparePublisher and cleared in onDisconnected, so a later connection can build
     * a new one.
     */
    var publisher: Publisher? = null

    /**
     * The text of both viewer counters: it starts as subscriberCount and is replaced by the size
     * of the viewer list in onParticipantsChanged.
     */
    var viewerCount: String = "0"

    /**
     * Created at most once, by connect; the null check there stops a second token from opening
     * another session.
     */
    var session: Session? = null
        private set

    /**
     * Only the latest subscriber is kept, because each onStreamReceived overwrites it.
     */
    private var subscriber: Subscriber? = null

    /** The "giftSent" result of the gifts dialog, until the stream's gifts come back. */
    private var sentGift: Bundle? = null

    private val liveStreamViewModel: LiveStreamViewModel by lazy {
        ViewModelProvider(this).get(LiveStreamViewModel::class.java)
    }

    private val liveCommentsAdapter by lazy { LiveStreamAdapter(this) }

    private val joinRequestsAdapter by lazy { StreamJoinsRequestAdapter(this) }

    private val viewCache = HashMap<Int, View?>()

    fun getViewModel() = liveStreamViewModel

    fun getCommentsAdapter() = liveCommentsAdapter

    /**
     * A null lookup is repeated on the next call, because getOrPut treats a stored null as absent.
     */
    fun findCachedViewById(id: Int): View? = viewCache.getOrPut(id) { findViewById(id) }

    override fun getLayoutResId() = R.layout.activity_live_stream

    override fun isTransparentStatusBar() = true

    override fun handleNavigateUp() {
        goBack()
    }

    override fun init() {
        // This host flag chooses the counter group, the invite and gift buttons, the host name and
        // image, and the go-live label below.
        val ownStream = startFrom == 1
        (findCachedViewById(ViewIds.rvComments) as RecyclerView).apply {
            // With stackFromEnd the newest comments sit at the bottom, next to the input field.
            layoutManager = LinearLayoutManager(this@LiveStreamActivity).apply { stackFromEnd = true }
            adapter = liveCommentsAdapter
        }
        (findCachedViewById(ViewIds.rvJoinRequests) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(this@LiveStreamActivity)
            adapter = joinRequestsAdapter
        }
        // The publisher and subscriber counters get the same values, and only one of their groups
        // is made visible, just below.
        viewerCount = subscriberCount
        for (id in listOf(ViewIds.tvViewers, ViewIds.tvSubscriberViewers)) {
            (findCachedViewById(id) as TextView).text = subscriberCount
        }
        for (id in listOf(ViewIds.tvGifts, ViewIds.tvSubscriberGifts)) {
            (findCachedViewById(id) as TextView).text = giftCount
        }
        findCachedViewById(ViewIds.clPublisherCounts)?.visibility = if (ownStream) View.VISIBLE else View.GONE
        findCachedViewById(ViewIds.clSubscriberCounts)?.visibility = if (ownStream) View.GONE else View.VISIBLE
        findCachedViewById(ViewIds.ivInvite)?.visibility = if (ownStream) View.VISIBLE else View.GONE
        // An own stream takes the logged-in user's name and first image, while a viewer takes
        // publisherData's. With no image, the image view is left unset.
        val hostName = if (ownStream) currentUser.displayName else publisherData?.displayName
        val hostImage = if (ownStream) currentUser.images?.firstOrNull() else publisherData?.images?.firstOrNull()
        (findCachedViewById(ViewIds.tvUserName) as TextView).text = hostName
        if (!hostImage.isNullOrEmpty()) {
            (findCachedViewById(ViewIds.sdvUserImage) as SimpleDraweeView).setImageURI(AppUtils.getImageUri(hostImage))
        }
        (findCachedViewById(ViewIds.tvGoLive) as TextView).setText(if (ownStream) R.string.st_stop else R.string.st_join)

        findCachedViewById(ViewIds.tvGoLive)?.setOnClickListener { onGoLiveClicked() }
        findCachedViewById(ViewIds.ivCancel)?.setOnClickListener { goBack() }
        findCachedViewById(ViewIds.ivSendMessage)?.setOnClickListener { sendComment() }
        findCachedViewById(ViewIds.ivShare)?.setOnClickListener { shareStream() }
        findCachedViewById(ViewIds.ivInvite)?.setOnClickListener {
            StreamInviteDialogFragment().apply {
                arguments = Bundle().apply { putString("streamId", streamId) }
            }.show(supportFragmentManager, "")
        }
        // One listener serves both viewer counters, whichever group is visible.
        val showViewers = View.OnClickListener {
            StreamViewersDialogFragment().apply {
                arguments = Bundle().apply { putString("streamId", streamId) }
            }.show(supportFragmentManager, "")
        }
        findCachedViewById(ViewIds.tvViewers)?.setOnClickListener(showViewers)
        findCachedViewById(ViewIds.tvSubscriberViewers)?.setOnClickListener(showViewers)
        // Only viewers can send gifts, since the host would be sending to themselves.
        findCachedViewById(ViewIds.ivSendGift)?.visibility = if (ownStream) View.GONE else View.VISIBLE
        findCachedViewById(ViewIds.ivSendGift)?.setOnClickListener {
            GiftsDialogFragment().apply {
                // receiverId is null when publisherData is missing.
                arguments = Bundle().apply { putString("receiverId", publisherData?._id); putString("streamId", streamId) }
            }.show(supportFragmentManager, "")
        }
        // The dialog's result is kept in sentGift and the stream's gifts are reloaded; the gifts
        // observer sends the signal once the list arrives.
        supportFragmentManager.setFragmentResultListener(GiftsDialogFragment.GIFT_SENT, this) { _, result ->
            sentGift = result
            liveStreamViewModel.getStreamGifts(streamId)
        }

        // A null token is ignored, and connect ignores any token that comes after the session is
        // made.
        liveStreamViewModel.roomToken.observe(this) { it?.let { data -> connect(data.token) } }
        liveStreamViewModel.streamStopped.observe(this, ChangeObserver(0, this))
        liveStreamViewModel.participants.observe(this, ObserverDispatch(0, this))
        liveStreamViewModel.joinRequests.observe(this) {
            // The list is replaced rather than merged: clear, then addAll, then a full redraw.
            joinRequestsAdapter.joinrs.clear()
            joinRequestsAdapter.joinrs.addAll(it)
            joinRequestsAdapter.notifyDataSetChanged()
        }
        // A gifts update with no pending sentGift sends nothing. sendGiftSignal clears it, so each
        // dialog result is signalled only once.
        liveStreamViewModel.gifts.observe(this) { gifts -> sentGift?.let { sendGiftSignal(it, gifts.size) } }
        liveStreamViewModel.errorMessage.observe(this) {
            // Empty messages show no toast.
            if (it.isNotEmpty()) Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        }

        if (ownStream) {
            // The host connects right away; a missing token extra becomes an empty string.
            connect(intent.getStringExtra("token") ?: "")
        } else {
            // Viewers post TaskRunnable6 to the main queue instead of connecting, and their
            // session opens from the roomToken observer.
            handler.post(TaskRunnable6(2, this))
        }
    }

    private fun connect(token: String) {
        if (session != null) return
        // The API key comes from resources. Both listeners are set before connect(token), so no
        // early event is missed.
        session = Session(this, getString(R.string.opentok_api_key), sessionId).also {
            it.setSessionListener(this)
            it.setSignalListener(CallbackSet5(this))
            it.connect(token)
        }
    }

    /** Puts this user's camera on screen: full screen for the host, in the guest frame otherwise. */
    fun preparePublisher() {
        // Repeated calls reuse the publisher, so its view is added to a frame only once.
        if (publisher != null) return
        publisher = Publisher(this).also {
            // The host's camera fills flPublisher, and a joining viewer's camera goes to flGuest.
            val frame = if (startFrom == 1) ViewIds.flPublisher else ViewIds.flGuest
            (findCachedViewById(frame) as FrameLayout).addView(it.view)
        }
    }

    /** Joins the stream as a guest on the host's invitation. */
    fun joinAsGuest() {
        preparePublisher()
        // With no session, publish is skipped by ?., but the button still changes to leave.
        session?.publish(publisher)
        (findCachedViewById(ViewIds.tvGoLive) as TextView).setText(R.string.st_leave)
    }

    private fun onGoLiveClicked() {
        // The branch follows the button's current label. For a viewer, join sends a request; after
        // joinAsGuest sets leave, the same tap calls goBack.
        val text = (findCachedViewById(ViewIds.tvGoLive) as TextView).text.toString()
        when {
            startFrom == 1 -> stopOwnStream()
            text == getString(R.string.st_join) -> {
                // Without a connection there is no id to send, so the tap does nothing.
                val connectionId = session?.connection?.connectionId ?: return
                liveStreamViewModel.sendJoinRequest(streamId, connectionId)
                Toast.makeText(this, R.string.st_join_request_sent, Toast.LENGTH_SHORT).show()
            }
            else -> goBack()
        }
    }

    /** The host ends the stream: the viewers are told by the StopStream signal, as is the host. */
    private fun stopOwnStream() {
        val current = session
        // With a live connection, StopStream is sent as a signal to the connected screens. Without
        // one, the server is told directly and the stop is handled here.
        if (current?.connection != null) {
            current.sendSignal("StopStream", streamId)
        } else {
            liveStreamViewModel.stopStream(sessionId)
            handleStreamStopped()
        }
    }

    /** The stream is over: the session closes; the screen closes once the server is told. */
    fun handleStreamStopped() {
        // Disabling the go-live and send buttons blocks further taps while the session ends.
        session?.disconnect()
        findCachedViewById(ViewIds.tvGoLive)?.isEnabled = false
        findCachedViewById(ViewIds.ivSendMessage)?.isEnabled = false
        Toast.makeText(this, R.string.st_stream_ended, Toast.LENGTH_SHORT).show()
    }

    private fun sendComment() {
        val input = findCachedViewById(ViewIds.etComment) as EditText
        val message = input.text.toString().trim()
        // Input that is empty after trimming sends nothing.
        if (message.isEmpty()) return
        val user = currentUser
        val comment = SendStreamCommentRequestModel(
            type = "sendComment",
            userId = user._id,
            message = message,
            data = StreamCommentData(userDetail = SenderId(user._id, user.displayName, user.images))
        )
        // The comment goes out as a JSON signal of type sendComment. With no session nothing is
        // sent, but the input is still cleared.
        session?.sendSignal("sendComment", Gson().toJson(comment))
        input.text = null
    }

    /** The gift this viewer sent, now one of the stream's [count]: every screen in the stream shows it. */
    private fun sendGiftSignal(result: Bundle, count: Int) {
        // Cleared first, so a later gifts update cannot send this gift again.
        sentGift = null
        val user = currentUser
        @Suppress("DEPRECATION")
        val data = StreamCommentData(count, result.getInt("customCoins"), result.getParcelable("gift") ?: Gift(),
            SenderId(user._id, user.displayName, user.images))
        session?.sendSignal("sendGift", Gson().toJson(SendStreamCommentRequestModel("sendGift", userId = user._id, data = data)))
    }

    private fun shareStream() {
        // The shared link names the host: this user's id when broadcasting, otherwise the
        // publisher's id, or an empty string when there is none.
        val publisherId = if (startFrom == 1) currentUser._id else publisherData?._id ?: ""
        val builder = FirebaseDynamicLinks.getInstance().createDynamicLink()
        // ShortLinkBuilderInitializer sets up the builder with the host id before the short link
        // is requested.
        ShortLinkBuilderInitializer(this, publisherId).invoke(builder)
        // Only a successful short link opens the share chooser; a failure shows nothing.
        builder.buildShortDynamicLink().addOnSuccessListener { link ->
            startActivity(
                Intent.createChooser(
                    Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link.i().toString()),
                    null
                )
            )
        }
    }

    /** The host taps a join-request row: the requests list shows or hides. */
    override fun onLiveStreamClicked() {
        val list = findCachedViewById(ViewIds.rvJoinRequests) ?: return
        // Join requests are fetched each time the list is opened, not when it closes.
        if (list.visibility == View.VISIBLE) {
            list.visibility = View.GONE
        } else {
            list.visibility = View.VISIBLE
            liveStreamViewModel.getJoinRequests(streamId)
        }
    }

    /** A viewer, commenter or invitee was tapped: their profile opens. */
    override fun onUserClicked(userId: String) {
        // linkType 2 makes DeepLinkActivity show this user's profile.
        startActivity(Intent(this, DeepLinkActivity::class.java).putExtra("linkType", 2).putExtra("userId", userId))
    }

    override fun onRequestClicked(userId: String) = onUserClicked(userId)

    override fun onJoinRequestClicked(connectionId: String, userId: String) {
        // The accept carries the requester's connection id as well as their user id.
        liveStreamViewModel.acceptJoinRequest(streamId, connectionId, userId)
    }

    override fun onConnected(session: Session) {
        // The host publishes as soon as the session is connected.
        if (startFrom == 1) {
            preparePublisher()
            session.publish(publisher)
        } else if (isStreamInviteToJoin) {
            JoinStreamDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("sessionId", sessionId)
                    putString("userName", currentUser.displayName)
                }
            }.show(supportFragmentManager, "")
        }
        // Every role fetches the viewer list once connected, which feeds the counters through the
        // participants observer.
        liveStreamViewModel.getStreamViewers(streamId)
    }

    override fun onDisconnected(session: Session) {
        (findCachedViewById(ViewIds.flPublisher) as FrameLayout).removeAllViews()
        (findCachedViewById(ViewIds.flGuest) as FrameLayout).removeAllViews()
        // Both frames are emptied and the publisher is dropped, so preparePublisher builds a fresh
        // one on a later connection.
        publisher = null
    }

    /** The host's stream fills the screen for a viewer; any other goes in the guest frame. */
    override fun onStreamReceived(session: Session, stream: Stream) {
        val host = findCachedViewById(ViewIds.flPublisher) as FrameLayout
        // For a viewer, the first stream fills the empty host frame, and later streams go to the
        // guest frame. Example: a viewer gets the host's stream (childCount 0, so flPublisher) and
        // then a guest's (childCount 1, so flGuest). On the host's screen every stream goes to
        // flGuest.
        val frame = if (startFrom != 1 && host.childCount == 0) host else findCachedViewById(ViewIds.flGuest) as FrameLayout
        subscriber = Subscriber(this, stream).also {
            session.subscribe(it)
            frame.addView(it.view)
        }
    }

    /**
     * Any dropped stream clears only the guest frame, and the host frame keeps its view.
     */
    override fun onStreamDropped(session: Session, stream: Stream) {
        (findCachedViewById(ViewIds.flGuest) as FrameLayout).removeAllViews()
    }

    override fun onError(session: Session, error: OpentokError) {
        // Every session error shows the same toast, and the error itself is not read.
        Toast.makeText(this, R.string.st_disconnected, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        // Queued tasks are removed before disconnecting, so none runs against a closing screen.
        handler.removeCallbacksAndMessages(null)
        session?.disconnect()
        super.onDestroy()
    }

    companion object {
        /** The viewers list came: the counts show its size. */
        @JvmStatic
        fun onParticipantsChanged(activity: LiveStreamActivity, data: ParticipantsData?) {
            // Null data is ignored. The count comes from the view model's viewers list, not from
            // data, and nothing changes while that list has no value.
            data ?: return
            val count = activity.getViewModel().viewers.value?.size ?: return
            activity.viewerCount = count.toString()
            for (id in listOf(ViewIds.tvViewers, ViewIds.tvSubscriberViewers)) {
                (activity.findCachedViewById(id) as TextView).text = activity.viewerCount
            }
        }
    }
}
