/*
 * Checks how MyFirebaseMessagingService reacts to each push type by building the service in
 * Robolectric and handing it a RemoteMessage of push_type, body and an optional user payload and
 * title. Before each test a LocalBroadcastManager receiver collects every intent sent on the
 * listed actions into sent, and after it the receiver is unregistered. Tests then read the shadow
 * NotificationManager, the started or stopped services and activities, and the collected
 * broadcasts. Notifications are looked up by the hash of an id taken from the payload, or taken as
 * the only one posted.
 */
package com.app.pukka

import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaPlayer
import android.net.Uri
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.pukka.repository.models.Chat
import com.app.pukka.repository.models.PublisherId
import com.app.pukka.repository.models.PushNotificationData
import com.app.pukka.services.MyFirebaseMessagingService
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.views.activities.DeepLinkActivity
import com.app.pukka.views.activities.HomeActivity
import com.app.pukka.views.activities.LiveStreamActivity
import com.app.pukka.views.activities.MainActivity
import com.app.pukka.views.activities.MessageActivity
import com.app.pukka.views.activities.NotificationActivity
import com.google.firebase.messaging.RemoteMessage
import com.puk.service.CallService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/**
 * Pushes as FCM hands them to MyFirebaseMessagingService: per push type, the notification posted
 * (its channel and the screen its tap opens), the local broadcasts sent, or what is started.
 */
@RunWith(RobolectricTestRunner::class)
class PushTest {

    @get:Rule
    val server = ServerRule()

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read returns the shadow of the current application's NotificationManager.
     */
    private val manager get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    /**
     * JUnit creates a new instance per test, so this list starts empty each time; its order is the
     * order the service broadcast.
     */
    private val sent = ArrayList<Intent>()
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) { sent += intent }
    }

    @Before
    fun listen() = LocalBroadcastManager.getInstance(app).registerReceiver(receiver, IntentFilter().apply {
        "CallRejection CallMissed chatsRefresh intentHome groupsRefresh likesIntent intentViewed liveStop userChat story profileRefresh profileVerification"
            .split(" ").forEach(::addAction)
    })

    @After
    fun stop() = LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver)

    /**
     * user becomes the JSON payload under the user key and title fills the title key; each push
     * builds a fresh service instance and idles the server afterwards.
     */
    private fun push(type: String, user: String? = null, title: String? = null) {
        val data = mutableMapOf("push_type" to type, "body" to "Hello")
        user?.let { data["user"] = it }
        title?.let { data["title"] = it }
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(data))
        server.idle()
    }

    private fun actions() = sent.map { it.action }

    /** The notification posted under [id] (else the only one). */
    private fun posted(id: Int? = null): Notification = if (id == null) manager.allNotifications.single() else manager.getNotification(id)!!

    /**
     * The intent the notification's PendingIntent would start, read from its shadow.
     */
    private val Notification.tap get() = shadowOf(contentIntent).savedIntent
    private val Notification.title get() = extras.getString(Notification.EXTRA_TITLE)
    /**
     * Throws a NullPointerException if the intent has no explicit component.
     */
    private val Intent.opens get() = component!!.className

    @Test
    fun loggedOutGetsNothing() {
        // With isLogined false in these preferences, pushes of both types must post, broadcast and
        // start nothing.
        app.getSharedPreferences("Kaimzz", 0).edit().putBoolean("isLogined", false).commit()
        push("8")
        push("20")
        assertEquals(0, manager.size())
        assertTrue(sent.isEmpty())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun incomingCallStartsCallServiceOnlyWithNotificationsOn() {
        val call = """{"callType":2,"sessionId":"s1","name":"Ben","image":["b.jpg"]}"""
        // With notifications disabled the call push starts no CallService; enabling them lets the
        // identical second push through.
        manager.setNotificationsEnabled(false)
        push("1", call)
        assertNull(shadowOf(app).nextStartedService)
        manager.setNotificationsEnabled(true)
        push("1", call)
        val started = shadowOf(app).nextStartedService
        assertEquals(CallService::class.java.name, started.opens)
        // The CallType, session_id and image extras come from callType, sessionId and the first
        // entry of the image list.
        assertEquals(listOf(2, "s1", "b.jpg"), listOf(started.getIntExtra("CallType", 0), started.getStringExtra("session_id"), started.getStringExtra("image")))
    }

    /** A caller whose payload has no image list: the call still starts, and a rejection still broadcasts, with no image. */
    @Test
    fun callPushesWithoutAnImageListStillGoThrough() {
        manager.setNotificationsEnabled(true)
        push("1", """{"callType":2,"sessionId":"s1","name":"Eve","image":null}""")
        val started = shadowOf(app).nextStartedService
        // With a null image list the service still starts with a null image extra, while the
        // rejection broadcast carries an empty image.
        assertEquals(CallService::class.java.name to null, started.opens to started.getStringExtra("image"))
        push("3", """{"name":"Eve","image":null}""")
        assertEquals(listOf("Eve" to ""), sent.map { it.getStringExtra("name") to it.getStringExtra("image") })
    }

    @Test
    fun callNoticeOnAHighImportanceChannelOpensHome() {
        push("2")
        val notification = posted(0)
        assertEquals("com.app.pukka.callingNotifications", notification.channelId)
        // Importance is read from the registered channel, so the channel must exist with
        // IMPORTANCE_HIGH, not only be named.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, app.getSystemService(NotificationManager::class.java).getNotificationChannel(notification.channelId).importance)
        assertEquals(app.getString(R.string.app_name), notification.title)
        assertEquals(HomeActivity::class.java.name, notification.tap.opens)
    }

    @Test
    fun rejectedCallBroadcastsCallerWithFirstImageOrNone() {
        push("3", """{"name":"Ben","image":["b.jpg","c.jpg"]}""")
        push("3", """{"name":"Cara","image":[]}""")
        assertEquals(listOf("CallRejection", "CallRejection"), actions())
        // Only the first of several images is passed; an empty list gives an empty image extra.
        assertEquals(listOf("Ben" to "b.jpg", "Cara" to ""), sent.map { it.getStringExtra("name") to it.getStringExtra("image") })
    }

    @Test
    fun missedCallStopsCallServiceAndBroadcasts() {
        push("4")
        // A missed call both stops CallService and broadcasts CallMissed.
        assertEquals(CallService::class.java.name, shadowOf(app).nextStoppedService.opens)
        assertEquals(listOf("CallMissed"), actions())
    }

    @Test
    fun streamInviteOpensTheStreamToJoin() {
        push("5", """{"sessionId":"live1","name":"Ben","image":["b.jpg"],"count":"3"}""")
        // The invite is posted under the hash of its sessionId.
        val notification = posted("live1".hashCode())
        assertEquals("com.app.pukka.streamNotifications", notification.channelId)
        val tap = notification.tap
        assertEquals(LiveStreamActivity::class.java.name, tap.opens)
        assertEquals("Ben", tap.getParcelableExtra<PublisherId>("publisherData")!!.displayName)
        assertTrue(tap.getBooleanExtra("isStreamInviteToJoin", false))
        // Building LiveStreamActivity from the tap intent shows the count reaching it as the
        // string 3.
        assertEquals("3", Robolectric.buildActivity(LiveStreamActivity::class.java, tap).get().subscriberCount)
    }

    @Test
    fun streamNoticeBroadcastsLiveStopAndOpensThePublishersStream() {
        // The count key here is COUNT and an integer, yet the stream shows the string 7; the
        // notification id comes from publisherId, not sessionId.
        push("10", """{"sessionId":"live1","publisherId":"u2","displayName":"Ben","COUNT":7}""")
        assertEquals(listOf("liveStop"), actions())
        val tap = posted("u2".hashCode()).tap
        assertEquals("u2", tap.getParcelableExtra<PublisherId>("publisherData")!!._id)
        assertFalse(tap.getBooleanExtra("isStreamInviteToJoin", true))
        assertEquals("7", Robolectric.buildActivity(LiveStreamActivity::class.java, tap).get().subscriberCount)
    }

    @Test
    fun directMessagesRefreshChatsAndEachOpensItsChat() {
        push("6", """{"conversationId":"c1","displayName":"Ben"}""", title = "Ben")
        push("11", """{"conversationId":"c2","displayName":"Cara"}""", title = "Cara")
        // Each push broadcasts chatsRefresh then intentHome, in that order.
        assertEquals(listOf("chatsRefresh", "intentHome", "chatsRefresh", "intentHome"), actions())
        val (first, second) = listOf("c1", "c2").map { posted(it.hashCode()) }
        // Type 6 posts on the message channel and type 11 on the general channel, each under its
        // conversationId hash.
        assertEquals(listOf("com.app.pukka.messageNotifications", "com.app.pukka.generalNotifications"), listOf(first.channelId, second.channelId))
        // from is 1 on a direct chat, against 0 for the group chat below.
        assertEquals(MessageActivity::class.java.name to 1, first.tap.opens to first.tap.getIntExtra("from", 0))
        assertEquals(listOf("Ben", "Cara"), listOf(first, second).map { it.tap.getParcelableExtra<Chat>("userData")!!.receiverName })
    }

    @Test
    fun messageInTheOpenConversationOnlyRefreshes() {
        // currentConversationId is global; the finally block resets it even if push throws, so
        // other tests see no open conversation.
        ApplicationGlobal.currentConversationId = "c1"
        try {
            push("6", """{"conversationId":"c1","displayName":"Ben"}""")
        } finally {
            ApplicationGlobal.currentConversationId = null
        }
        assertEquals(listOf("chatsRefresh", "intentHome"), actions())
        // A message for the conversation already open still refreshes but posts nothing.
        assertEquals(0, manager.size())
    }

    @Test
    fun groupMessageNamesTheGroupAndOpensIt() {
        push("7", """{"conversationId":"g1","groupName":"Runners"}""")
        assertEquals(listOf("groupsRefresh", "intentHome"), actions())
        // The title is the group name followed by group.
        assertEquals("Runners group", posted().title)
        assertEquals(MessageActivity::class.java.name to 0, posted().tap.opens to posted().tap.getIntExtra("from", 1))
    }

    @Test
    fun groupPostNamesGroupAndTitle() {
        push("12", """{"conversationId":"g1","groupName":"Runners"}""", title = "New post")
        assertEquals(listOf("groupsRefresh"), actions())
        // The push title follows the group name after a colon, and only groupsRefresh is
        // broadcast, without intentHome.
        assertEquals("Runners group: New post", posted().title)
        assertEquals(MessageActivity::class.java.name, posted().tap.opens)
    }

    @Test
    fun likeRefreshesLikesAndOpensHomeOnLikes() {
        push("8")
        assertEquals(listOf("likesIntent", "intentHome"), actions())
        assertEquals("com.app.pukka.generalNotifications", posted().channelId)
        // A like push carries FROM 3, against 4 for a profile view and 6 for verification below.
        assertEquals(HomeActivity::class.java.name to 3, posted().tap.opens to posted().tap.getIntExtra("FROM", 0))
    }

    @Test
    fun profileViewRefreshesViewsAndOpensHomeOnViews() {
        push("9")
        assertEquals(listOf("intentViewed", "intentHome"), actions())
        assertEquals(HomeActivity::class.java.name to 4, posted().tap.opens to posted().tap.getIntExtra("FROM", 0))
    }

    @Test
    fun eventPushesEachOpenTheirEvent() {
        push("13", """{"_id":"e1"}""")
        push("18", """{"eventId":"e2"}""")
        // Type 13 carries _id and type 18 eventId, yet both taps carry the id as the eventId
        // extra, together with their pushType.
        val taps = listOf("", "e2").map { posted(it.hashCode()).tap }
        assertEquals("com.app.pukka.eventsNotifications", posted("e2".hashCode()).channelId)
        assertEquals(NotificationActivity::class.java.name, taps[0].opens)
        assertEquals(listOf("e1" to "13", "e2" to "18"), taps.map { it.getStringExtra("eventId") to it.getStringExtra("pushType") })
    }

    @Test
    fun blockTellsTheChatWhoBlocked() {
        push("14", """{"_id":"u2"}""")
        assertEquals(listOf("userChat"), actions())
        // broadCastFrom is 4 for a block and 5 for the privacy change below, both on userChat.
        assertEquals(4 to "u2", sent[0].getIntExtra("broadCastFrom", 0) to sent[0].getStringExtra("blockUserId"))
    }

    @Test
    fun storyChangeRefreshesStoriesAndProfileWithoutNotification() {
        push("16")
        assertEquals(listOf("story", "profileRefresh"), actions())
        // The story broadcast carries type 4, and no notification is posted.
        assertEquals(4, sent[0].getIntExtra("type", 0))
        assertEquals(0, manager.size())
    }

    @Test
    fun verificationBroadcastsStatusAndOpensHome() {
        push("19", """{"_id":"v1","verifiedUser":1}""")
        assertEquals(listOf("profileVerification"), actions())
        assertEquals(1, sent[0].getIntExtra("profileStatus", 0))
        val tap = posted("v1".hashCode()).tap
        // The tap carries FROM 6 and the same profileStatus as the broadcast.
        assertEquals(listOf(HomeActivity::class.java.name, 6, 1), listOf(tap.opens, tap.getIntExtra("FROM", 0), tap.getIntExtra("profileStatus", 0)))
    }

    @Test
    fun forcedLogoutOpensLoginAndForgetsTheUser() {
        push("20")
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.opens)
        // Flags must be exactly NEW_TASK and CLEAR_TASK, since an activity started from a service
        // context needs a new task, and the old one is cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, started.flags)
        // The login flag in the preferences ends up false.
        assertFalse(app.getSharedPreferences("Kaimzz", 0).getBoolean("isLogined", false))
    }

    @Test
    fun momentOpensDeepLinkToTheStory() {
        push("21", """{"_id":"m1","storyId":"s2"}""")
        val notification = posted("m1".hashCode())
        assertEquals("com.app.pukka.momentNotifications", notification.channelId)
        assertEquals(DeepLinkActivity::class.java.name, notification.tap.opens)
        // The tap carries linkType 1 and the story id s2.
        assertEquals(1 to "s2", notification.tap.getIntExtra("linkType", 0) to notification.tap.getStringExtra(""))
    }

    @Test
    fun chatPrivacyChangeGoesToTheChat() {
        push("22", """{"_id":"u2"}""")
        assertEquals(listOf("userChat"), actions())
        // The chatPrivacy extra is the parsed PushNotificationData, whose _id is the pushed one.
        assertEquals(5 to "u2", sent[0].getIntExtra("broadCastFrom", 0) to sent[0].getParcelableExtra<PushNotificationData>("chatPrivacy")!!._id)
    }

    @Test
    fun anyOtherTypeIsAnAdminNotice() {
        push("99")
        // An unknown type falls back to the admin channel and a home tap without FROM.
        assertEquals("com.app.pukka.adminNotifications", posted().channelId)
        assertEquals(HomeActivity::class.java.name, posted().tap.opens)
        assertFalse(posted().tap.hasExtra("FROM"))
    }

    @Test
    fun soundPlaysOnlyWhenTheUserHasItOn() {
        val sound = Uri.parse("android.resource://${app.packageName}/${R.raw.notification}")
        // Registers a 500 ms duration for the raw notification sound so ShadowMediaPlayer can
        // prepare it; the create listener records every player made.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), ShadowMediaPlayer.MediaInfo(500, 0))
        val players = ArrayList<MediaPlayer>()
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        val prefs = app.getSharedPreferences("Kaimzz", 0)
        // isSound is read from the user JSON stored under userData: false must create no player at
        // all, true must leave exactly one player started.
        prefs.edit().putString("userData", """{"user":{"_id":"u1","isSound":false}}""").commit()
        push("9")
        assertTrue(players.isEmpty())
        prefs.edit().putString("userData", """{"user":{"_id":"u1","isSound":true}}""").commit()
        push("9")
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.single()).state)
    }
}
