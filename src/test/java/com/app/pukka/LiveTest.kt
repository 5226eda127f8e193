/*
 * Exercises live streaming and one-to-one calls under Robolectric: LiveStreamActivity and
 * OpenTalkActivity run as Anna with token-u1, while Ben is played directly through OpenTok Session
 * objects and ApiService calls made under his token. benIsLoggedIn registers Ben's session before
 * each test, asBen swaps the global access token for one call, and benJoins connects Ben to a
 * stream and records each signal type he receives in benSignals. Screens are opened through open,
 * broadcast, watchBen or call, and tap idles the looper, clicks and then runs server.idle() so
 * signals and requests settle before assertions. Rows are read through layOut, which gives a
 * RecyclerView a fixed 1080 by 4000 size so holders exist without a visible window.
 */
package com.app.pukka

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.repository.models.CreateSessionRequestModel
import com.app.pukka.repository.models.JoinRequestModel
import com.app.pukka.repository.models.PublisherId
import com.app.pukka.repository.networkrequests.ApiClient
import com.app.pukka.repository.networkrequests.ApiService
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.views.activities.DeepLinkActivity
import com.app.pukka.views.activities.HomeActivity
import com.app.pukka.views.activities.LiveStreamActivity
import com.app.pukka.views.activities.OpenTalkActivity
import com.app.pukka.views.dialgofragments.GiftsDialogFragment
import com.app.pukka.views.dialgofragments.JoinStreamDialogFragment
import com.app.pukka.views.dialgofragments.SessionDialogFragment
import com.app.pukka.views.dialgofragments.StreamInviteDialogFragment
import com.app.pukka.views.dialgofragments.StreamViewersDialogFragment
import com.app.pukka.views.fragments.CallEndFragment
import com.app.pukka.views.fragments.DashBoardFragment
import com.app.pukka.views.fragments.LiveStreamsFragment
import com.app.pukka.views.fragments.TabsFragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.opentok.android.Publisher
import com.opentok.android.Session
import com.puk.service.CallService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** Live streams and calls. Anna (u1) uses the app; Ben (u2) is a bare video session with his own token. */
@RunWith(RobolectricTestRunner::class)
class LiveTest {

    @get:Rule
    val server = ServerRule()

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Filled in arrival order by the listener benJoins installs; tests compare it as a whole list,
     * so both order and duplicates matter.
     */
    private val benSignals = mutableListOf<String>()

    @Before
    fun benIsLoggedIn() {
        // Gives Ben a session so requests carrying token-u2 are accepted, then idles one second of
        // main-looper time before the test body runs.
        server.data("sessions").add(JsonObject().apply { addProperty("token", "token-u2"); addProperty("userId", "u2") })
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    private fun <T> asBen(call: (ApiService) -> T): T {
        // Switches the global token only for the duration of the call; finally puts back token-u1
        // even if the call throws, so Anna's screens keep acting as u1.
        ApplicationGlobal.ACCESS_TOKEN = "token-u2"
        try {
            return call(ApiClient.apiService!!)
        } finally {
            ApplicationGlobal.ACCESS_TOKEN = "token-u1"
        }
    }

    /** Ben's app in the stream: it gets a room token, connects, and publishes when he hosts. */
    private fun benJoins(sessionId: String, hosting: Boolean = false): Session {
        // Fetches the room token under Ben's token, then connects the new session with it.
        val token = asBen { it.getRoomToken(sessionId).blockingGet().body()!!.token }
        return Session(app, "pukka", sessionId).apply {
            // The listener is set before connect, so signals that arrive while Ben joins are
            // recorded as well.
            setSignalListener { _, type, _, _ -> benSignals += type }
            connect(token)
            // Only a hosting Ben publishes, giving viewers a stream to show in their publisher
            // frame.
            if (hosting) publish(Publisher(app))
            server.idle()
        }
    }

    private fun open(intent: Intent): LiveStreamActivity =
        Robolectric.buildActivity(LiveStreamActivity::class.java, intent).setup().get().also { server.idle() }

    /**
     * startFrom 2 opens the screen as a viewer of session-ben, with Ben as publisher and a
     * subscriber count of 1.
     */
    private fun watchBen() = open(
        Intent(app, LiveStreamActivity::class.java).putExtra("sessionId", "session-ben").putExtra("startFrom", 2)
            .putExtra("publisherData", PublisherId("u2", "Ben")).putExtra("subscriberCount", 1)
    )

    private fun broadcast(): LiveStreamActivity {
        // Creates the session through the API as Anna, then opens the host screen with its id, its
        // token and startFrom 1.
        val session = ApiClient.apiService!!.createSession(CreateSessionRequestModel("Hello")).blockingGet().body()!!.data
        return open(
            Intent(app, LiveStreamActivity::class.java).putExtra("sessionId", session.sessionId)
                .putExtra("token", session.token).putExtra("startFrom", 1)
        )
    }

    private fun tap(view: View) {
        // Idles a second of looper time first so delayed work posted earlier runs before the
        // click, then lets the server answer.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        view.performClick()
        server.idle()
    }

    private fun layOut(list: RecyclerView): RecyclerView = list.apply {
        // Exact specs give the list a fixed size without a window, so a 4000 px height lays out
        // enough rows for the holders tests ask for.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
    }

    /**
     * Lays the list out before each lookup, so rows added since the last layout get holders; the
     * !! fails if the position is still not laid out.
     */
    private fun row(list: RecyclerView, position: Int) = layOut(list).findViewHolderForAdapterPosition(position)!!.itemView

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The dashboard's live icon opens the live list. */
    private fun liveList(): LiveStreamsFragment {
        TabsFragment.selectedTab = TabsFragment.TAB_DASHBOARD
        // FROM 1 opens home on the dashboard, whose live icon leads to the list.
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java).putExtra("FROM", 1)).setup().get()
        server.idle()
        val tabs = home.supportFragmentManager.findFragmentById(ViewIds.flMainContainerMain) as TabsFragment
        // tap also waits for the screen change, so the main container holds LiveStreamsFragment
        // when it is read below.
        tap(tabs.childFragmentManager.fragments.filterIsInstance<DashBoardFragment>().single().requireView().findViewById(ViewIds.ivLiveFlash))
        return home.supportFragmentManager.findFragmentById(ViewIds.flMainContainerMain) as LiveStreamsFragment
    }

    @Test
    fun theLiveListShowsTheServersLiveStreamsAndARowOpensOne() {
        val list = liveList()
        val rows = list.requireView().findViewById<RecyclerView>(ViewIds.recyclerView)
        assertEquals(2, rows.adapter!!.itemCount) // Ben's stream and the footer; Dan's has ended
        assertEquals("Evening session", row(rows, 0).text(ViewIds.tvDescription))
        // Ben's stream reports one user.
        assertEquals("1", row(rows, 0).text(ViewIds.tvUsersCount))
        tap(row(rows, 0))
        val next = shadowOf(list.requireActivity()).nextStartedActivity
        assertEquals("session-ben", next.getStringExtra("sessionId"))
        // The row starts LiveStreamActivity for Ben's session with the same startFrom that
        // watchBen uses.
        assertEquals(2, next.getIntExtra("startFrom", 0))
    }

    @Test
    fun goLiveStartsABroadcastThatPublishesTheCamera() {
        val list = liveList()
        tap(list.requireView().findViewById(ViewIds.tvGoLive))
        val dialog = list.childFragmentManager.fragments.filterIsInstance<SessionDialogFragment>().single()
        dialog.requireView().findViewById<EditText>(ViewIds.etDescription).setText("Morning coffee")
        tap(dialog.requireView().findViewById(ViewIds.btnGoLive))
        val next = shadowOf(list.requireActivity()).nextStartedActivity
        assertEquals(1, next.getIntExtra("startFrom", 0))
        // The stream record is found by the description typed into the dialog; single() fails if
        // the tap stored none or several.
        val stream = server.data("streams").single { it.get("description").asString == "Morning coffee" }
        assertTrue(stream.get("live").asBoolean)
        // Opening the started intent runs the host screen that the list launched.
        val screen = open(next)
        assertEquals(1, screen.findViewById<FrameLayout>(ViewIds.flPublisher).childCount)
        // The host's OpenTok connection id is stored on the stream record.
        assertEquals(screen.session!!.connection.connectionId, stream.get("hostConnectionId").asString)
    }

    @Test
    fun aViewerSeesTheHostIsCountedAndHerCommentReachesEveryone() {
        // Ben hosts so that the viewer's publisher frame receives his video.
        benJoins("session-ben", hosting = true)
        val screen = watchBen()
        assertEquals(1, screen.findViewById<FrameLayout>(ViewIds.flPublisher).childCount)
        // The viewers count reads 2 though the intent passed a subscriber count of 1.
        assertEquals("2", screen.window.decorView.text(ViewIds.tvSubscriberViewers))
        screen.findViewById<EditText>(ViewIds.etComment).setText("Hi Ben")
        tap(screen.findViewById(ViewIds.ivSendMessage))
        val comment = row(screen.findViewById(ViewIds.rvComments), 0)
        assertEquals("Anna: Hi Ben", comment.text(ViewIds.tvUserName) + ": " + comment.text(ViewIds.tvMessage))
        screen.session!!.disconnect()
        server.idle()
        // Ben receives Anna's join, comment and leave as signals in that order, and after she
        // disconnects the stream's viewers list holds only u3 again.
        assertEquals(listOf("JoinStream", "sendComment", "LeaveStream"), benSignals)
        assertEquals(listOf("u3"), server.data("streams").first().getAsJsonArray("viewers").map { it.asJsonObject.get("userId").asString })
    }

    @Test
    fun aGiftSignalCountsAndItsPictureFadesInAndOut() {
        val ben = benJoins("session-ben", hosting = true)
        val screen = watchBen()
        val gift = screen.findViewById<View>(ViewIds.ivVirtualGift)
        val shown = mutableListOf<Int>()
        // Records the gift view's visibility on every layout pass, so both the shown and the
        // hidden states are captured.
        gift.viewTreeObserver.addOnGlobalLayoutListener { shown += gift.visibility }
        ben.sendSignal("sendGift", """{"data":{"giftCounts":7,"customCoins":5,"userDetail":{"_id":"u2","displayName":"Ben"}}}""")
        // Four seconds of looper time lets the gift picture's fade-in and fade-out run to the end.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        // The viewer's gift count takes the giftCounts value carried in the signal.
        assertEquals("7", screen.window.decorView.text(ViewIds.tvSubscriberGifts))
        assertEquals("Ben", row(screen.findViewById(ViewIds.rvComments), 0).text(ViewIds.tvUserName))
        assertEquals(listOf(View.VISIBLE, View.GONE), shown.distinct()) // faded in, then out and hidden
    }

    @Test
    fun aViewersGiftGoesToTheHostAndIsSignalledWithTheStreamsGiftCount() {
        val ben = benJoins("session-ben", hosting = true)
        val signals = mutableListOf<String>()
        // Keeps the payload of each sendGift signal Ben receives.
        ben.setSignalListener { _, type, data, _ -> if (type == "sendGift") signals += data }
        val screen = watchBen()
        tap(screen.findViewById(ViewIds.ivSendGift))
        val dialog = screen.supportFragmentManager.fragments.filterIsInstance<GiftsDialogFragment>().single()
        // Taps the first gift in the first row of the gifts list; Send below then sends it.
        tap(row(dialog.requireView().findViewById(ViewIds.rvGifts), 0).findViewById<RecyclerView>(ViewIds.rvListView).getChildAt(0))
        tap(dialog.requireView().findViewById(ViewIds.tvSend))
        // The sent gift is stored with Ben as receiver, and the stream's gifts list logs Anna as
        // giver.
        assertEquals("u2", server.data("sentGifts").last().get("receiverId").asString)
        assertEquals("u1", server.data("streams").first().getAsJsonArray("gifts").last().asJsonObject.get("userId").asString)
        val data = com.google.gson.JsonParser.parseString(signals.single()).asJsonObject.getAsJsonObject("data")
        // The signal carries the stream's gift count, 2 after this gift, no custom coins, gift g1
        // and Anna as sender.
        assertEquals(listOf("2", "0", "g1", "Anna"), listOf(data.get("giftCounts").asString, data.get("customCoins").asString,
            data.getAsJsonObject("giftDetail").get("_id").asString, data.getAsJsonObject("userDetail").get("displayName").asString))
        assertEquals("2", screen.window.decorView.text(ViewIds.tvSubscriberGifts)) // the signal's branch, as on the host's screen
    }

    @Test
    fun theHostAcceptsAJoinRequestAndTheViewerIsTold() {
        val screen = broadcast()
        val ben = benJoins(screen.sessionId)
        // The host's viewers count includes Ben once he has joined.
        assertEquals("1", screen.window.decorView.text(ViewIds.tvViewers))
        // Ben asks to join with his own connection id; the request then appears as the first
        // comment row.
        asBen { it.sendJoinRequest(screen.sessionId, JoinRequestModel(ben.connection.connectionId)).blockingGet() }
        server.idle()
        tap(row(screen.findViewById(ViewIds.rvComments), 0)) // the join-request row opens the requests
        tap(row(screen.findViewById(ViewIds.rvJoinRequests), 0).findViewById(ViewIds.tvAccept))
        // Accepting signals Ben, clears the request from the stream record and empties the host's
        // request list.
        assertEquals(listOf("JoinStream", "AcceptRequest"), benSignals)
        assertTrue(server.data("streams").last().getAsJsonArray("joinRequests").isEmpty)
        assertEquals(0, screen.findViewById<RecyclerView>(ViewIds.rvJoinRequests).adapter!!.itemCount)
    }

    @Test
    fun aViewerAsksToJoinAndTheHostsAcceptPutsHerCameraOn() {
        benJoins("session-ben", hosting = true)
        val screen = watchBen()
        // As a viewer, tvGoLive asks to join instead of starting a stream, so Ben receives a
        // JoinRequest signal.
        tap(screen.findViewById(ViewIds.tvGoLive))
        assertEquals(listOf("JoinStream", "JoinRequest"), benSignals)
        // Ben accepts by Anna's user id; the viewer then publishes into the guest frame and the
        // button reads leave.
        asBen { it.acceptJoinRequest("session-ben", JoinRequestModel(userId = "u1")).blockingGet() }
        server.idle()
        assertEquals(1, screen.findViewById<FrameLayout>(ViewIds.flGuest).childCount)
        assertEquals(app.getString(R.string.st_leave), screen.window.decorView.text(ViewIds.tvGoLive))
    }

    @Test
    fun theHostInvitesAWatchingFavouriteOnce() {
        val screen = broadcast()
        benJoins(screen.sessionId)
        // The invite dialog lists Ben, who is watching and is one of u1's favourites.
        tap(screen.findViewById(ViewIds.ivInvite))
        val dialog = screen.supportFragmentManager.fragments.filterIsInstance<StreamInviteDialogFragment>().single()
        val rows = dialog.requireView().findViewById<RecyclerView>(ViewIds.rvListView)
        assertEquals("Ben", row(rows, 0).text(ViewIds.tvUserName))
        tap(row(rows, 0).findViewById(ViewIds.tvInvite))
        // A second tap on the same row must not invite again: one signal and one stored invite.
        tap(row(rows, 0).findViewById(ViewIds.tvInvite))
        assertEquals(listOf("JoinStream", "inviteSendForStream"), benSignals)
        assertEquals(1, server.data("streamInvites").size)
    }

    @Test
    fun anInvitedViewerWhoSaysYesPutsHerCameraOn() {
        benJoins("session-ben", hosting = true)
        val screen = watchBen()
        // Ben's invite reaches Anna's screen as a JoinStreamDialogFragment.
        asBen { it.inviteToStream("session-ben", "u1").blockingGet() }
        server.idle()
        val dialog = screen.supportFragmentManager.fragments.filterIsInstance<JoinStreamDialogFragment>().single()
        // Saying yes publishes Anna into the guest frame, with the same outcome as an accepted
        // join request.
        tap(dialog.requireView().findViewById(ViewIds.btnYes))
        assertEquals(1, screen.findViewById<FrameLayout>(ViewIds.flGuest).childCount)
        assertEquals(app.getString(R.string.st_leave), screen.window.decorView.text(ViewIds.tvGoLive))
    }

    @Test
    fun theViewersListShowsViewersAndGiftsAndATappedViewerOpensTheProfile() {
        val screen = watchBen()
        tap(screen.findViewById(ViewIds.tvSubscriberViewers))
        val dialog = screen.supportFragmentManager.fragments.filterIsInstance<StreamViewersDialogFragment>().single()
        val rows = dialog.requireView().findViewById<RecyclerView>(ViewIds.rvViewers)
        // Cara is listed first and the viewer herself second, under the you label.
        assertEquals("Cara", row(rows, 0).text(ViewIds.tvUserNameLike))
        assertEquals(app.getString(R.string.you), row(rows, 1).text(ViewIds.tvUserNameLike))
        // The stream has one gift, sent by Cara.
        assertEquals("1 " + app.getString(R.string.st_gifts), dialog.requireView().text(ViewIds.tvGifts))
        assertEquals("Cara", row(dialog.requireView().findViewById(ViewIds.rvGifts), 0).text(ViewIds.tvUserNameLike))
        // Tapping a viewer's picture starts DeepLinkActivity with that viewer's user id.
        tap(row(rows, 0).findViewById(ViewIds.sdvUserImage))
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(DeepLinkActivity::class.java.name, next.component!!.className)
        assertEquals("u3", next.getStringExtra("userId"))
    }

    @Test
    fun viewersWithNoPictureScrolledIntoViewShowNoEarlierViewersBadge() {
        val viewers = server.data("streams").first { it.get("_id").asString == "session-ben" }.getAsJsonArray("viewers")
        // Twelve extra viewers: v0 to v5 keep a picture, v6 to v11 have an empty images list, and
        // all twelve carry an nsfw entry.
        repeat(12) { i ->
            val images = if (i < 6) "[\"users/v$i.png\"]" else "[]"
            server.data("users").add(JsonParser.parseString("""{"_id": "v$i", "displayName": "V$i", "images": $images, "nsfwImages": [{"name": "users/v$i.png", "isNsfw": true}]}""").asJsonObject)
            viewers.add(JsonParser.parseString("""{"userId": "v$i", "connectionId": "conn-v$i"}"""))
        }
        val screen = watchBen()
        tap(screen.findViewById(ViewIds.tvSubscriberViewers))
        val rows = screen.supportFragmentManager.fragments.filterIsInstance<StreamViewersDialogFragment>().single().requireView().findViewById<RecyclerView>(ViewIds.rvViewers)
        // A row near the top shows the badge before any scrolling.
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById<View>(ViewIds.nsfw).visibility)
        // Twenty scrolls of 48 px move the list 960 px, so views from rows at the top are reused
        // for rows further down.
        repeat(20) { rows.scrollBy(0, 48) }
        // The pattern matches V6 to V11, the viewers with no picture.
        val shown = (0 until rows.childCount).map { rows.getChildAt(it) }.filter { it.text(ViewIds.tvUserNameLike).matches(Regex("V([6-9]|1[01])")) }
        assertTrue(shown.isNotEmpty())
        // Each such row on screen must have its badge hidden, including views reused from rows
        // that showed one.
        assertTrue(shown.all { it.findViewById<View>(ViewIds.nsfw).visibility == View.GONE })
    }

    @Test
    fun stopEndsTheStreamForTheHostAndItsViewers() {
        val screen = broadcast()
        benJoins(screen.sessionId)
        // For the host the same button stops the stream: the screen finishes, the record is no
        // longer live and Ben receives StopStream.
        tap(screen.findViewById(ViewIds.tvGoLive))
        assertTrue(screen.isFinishing)
        assertFalse(server.data("streams").last().get("live").asBoolean)
        assertTrue("StopStream" in benSignals)
    }

    @Test
    fun anEndedStreamCannotBeJoined() {
        // session-dan is the stream the live list leaves out as ended; opening it as a viewer
        // shows the not-found toast.
        open(Intent(app, LiveStreamActivity::class.java).putExtra("sessionId", "session-dan").putExtra("startFrom", 2))
        assertEquals("Stream not found", ShadowToast.getTextOfLatestToast())
    }

    /**
     * startFrom 1 places an outgoing call to userId, with Ben's name passed for display.
     */
    private fun call(userId: String) = Robolectric.buildActivity(
        OpenTalkActivity::class.java,
        Intent(app, OpenTalkActivity::class.java).putExtra("startFrom", 1).putExtra("userId", userId).putExtra("name", "Ben")
    ).setup().get().also { server.idle() }

    @Test
    fun aCallEndsThroughTheCallEndScreen() {
        val screen = call("u2")
        assertEquals(app.getString(R.string.st_connected), screen.window.decorView.text(ViewIds.tvCallStatus))
        // Ending the call puts CallEndFragment into the call container, and its close button
        // finishes the activity.
        tap(screen.findViewById(ViewIds.ivEndCall))
        val end = screen.supportFragmentManager.findFragmentById(ViewIds.flCallContainer) as CallEndFragment
        tap(end.requireView().findViewById(ViewIds.tvClose))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aCallToAUserWhoBlockedYouEndsAtOnce() {
        // Ben's record blocks u1, so the call ends before any call record is stored.
        server.data("users").single { it.get("_id").asString == "u2" }.add("blocked", com.google.gson.JsonArray().apply { add("u1") })
        val screen = call("u2")
        assertTrue(screen.supportFragmentManager.findFragmentById(ViewIds.flCallContainer) is CallEndFragment)
        assertTrue(server.data("calls").isEmpty())
    }

    @Test
    fun aRejectedCallEndsOnTheCallEndScreen() {
        val screen = call("u2")
        // After this push from Ben's side the screen shows CallEndFragment with the call-ended
        // status.
        server.push("3", """{"name":"Ben","image":[]}""")
        assertTrue(screen.supportFragmentManager.findFragmentById(ViewIds.flCallContainer) is CallEndFragment)
        assertEquals(app.getString(R.string.st_call_ended), screen.window.decorView.text(ViewIds.tvCallStatus))
    }

    @Test
    fun aMissedCallEndsOnTheCallEndScreen() {
        val screen = call("u2")
        server.push("4")
        assertTrue(screen.supportFragmentManager.findFragmentById(ViewIds.flCallContainer) is CallEndFragment)
    }

    @Test
    fun aStreamPushReloadsTheLiveList() {
        val list = liveList()
        // Marks Ben's stream not live before the push, so the reloaded list is empty and tvNoData
        // shows.
        server.data("streams").single { it.get("_id").asString == "session-ben" }.addProperty("live", false)
        server.push("10", """{"sessionId":"session-ben","publisherId":"u2","displayName":"Ben"}""")
        assertEquals(View.VISIBLE, list.requireView().findViewById<View>(ViewIds.tvNoData).visibility)
    }

    @Test
    fun callAgainAfterAnAnsweredCallCallsTheCaller() {
        // Ben starts a call to u1 through the API; its sessionId goes into the push Anna receives
        // next.
        val sessionId = asBen { it.createCall(CreateSessionRequestModel("u1", 1)).blockingGet().body()!!.data.sessionId }
        server.push("1", """{"callType":1,"sessionId":"$sessionId","name":"Ben","image":[],"publisherId":"u2"}""")
        // The push starts CallService; the test builds that service from the intent recorded as
        // the next started service and runs its start command.
        val service = Robolectric.buildService(CallService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 0).get()
        // The first action on the service's foreground notification holds the answering intent,
        // which the shadow PendingIntent exposes.
        val answer = shadowOf(shadowOf(service).lastForegroundNotification.actions[0].actionIntent).savedIntent
        val screen = Robolectric.buildActivity(OpenTalkActivity::class.java, answer).setup().get().also { server.idle() }
        assertEquals(app.getString(R.string.st_connected), screen.window.decorView.text(ViewIds.tvCallStatus))
        tap(screen.findViewById(ViewIds.ivEndCall))
        val end = screen.supportFragmentManager.findFragmentById(ViewIds.flCallContainer) as CallEndFragment
        tap(end.requireView().findViewById(ViewIds.tvCallAgain))
        val again = shadowOf(screen).nextStartedActivity
        // Call again starts OpenTalkActivity with startFrom 3 back to u2, and its sessionId
        // matches the newest call record, which is addressed to u2.
        assertEquals(3 to "u2", again.getIntExtra("startFrom", 0) to again.getStringExtra("userId"))
        assertEquals(listOf("u2", again.getStringExtra("sessionId")), server.data("calls").last().let { listOf(it.get("to").asString, it.get("_id").asString) })
    }
}
