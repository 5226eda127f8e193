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
 * (its channel and the intent its tap sends), the local broadcasts sent, or the service or screen
 * started.
 */
@RunWith(RobolectricTestRunner::class)
class PushTest {

    @get:Rule
    val server = ServerRule()

    private val app get() = RuntimeEnvironment.getApplication()
    private val manager get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    private val sent = ArrayList<Intent>()
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) { sent += intent }
    }

    @Before
    fun listen() {
        val actions = "CallRejection CallMissed chatsRefresh intentHome groupsRefresh likesIntent intentViewed liveStop userChat story profileRefresh profileVerification"
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, IntentFilter().apply { actions.split(" ").forEach(::addAction) })
    }

    @After
    fun stop() = LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver)

    private fun push(type: String, user: String? = null, title: String? = null) {
        val data = mutableMapOf("push_type" to type, "body" to "Hello")
        user?.let { data["user"] = it }
        title?.let { data["title"] = it }
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(data))
        server.idle()
    }

    private fun actions() = sent.map { it.action }

    /** The one notification posted and the intent its tap sends. */
    private fun posted(): Pair<Notification, Intent> =
        manager.allNotifications.single().let { it to shadowOf(it.contentIntent).savedIntent }

    private fun Intent.opens() = component!!.className

    @Test
    fun loggedOutGetsNothing() {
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
        manager.setNotificationsEnabled(false)
        push("1", call)
        assertNull(shadowOf(app).nextStartedService)
        manager.setNotificationsEnabled(true)
        push("1", call)
        val started = shadowOf(app).nextStartedService
        assertEquals(CallService::class.java.name, started.opens())
        assertEquals(2, started.getIntExtra("CallType", 0))
        assertEquals("s1", started.getStringExtra("session_id"))
        assertEquals("b.jpg", started.getStringExtra("image"))
    }

    @Test
    fun callNoticeOnTheCallingChannelOpensHome() {
        push("2")
        val (notification, tap) = posted()
        assertEquals("com.app.pukka.callingNotifications", notification.channelId)
        assertEquals(NotificationManager.IMPORTANCE_HIGH, app.getSystemService(NotificationManager::class.java).getNotificationChannel(notification.channelId).importance)
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(notification, manager.getNotification(0))
        assertEquals(HomeActivity::class.java.name, tap.opens())
    }

    @Test
    fun rejectedCallBroadcastsCallerWithFirstImageOrNone() {
        push("3", """{"name":"Ben","image":["b.jpg","c.jpg"]}""")
        push("3", """{"name":"Cara","image":[]}""")
        assertEquals(listOf("CallRejection", "CallRejection"), actions())
        assertEquals("Ben" to "b.jpg", sent[0].getStringExtra("name") to sent[0].getStringExtra("image"))
        assertEquals("Cara" to "", sent[1].getStringExtra("name") to sent[1].getStringExtra("image"))
    }

    @Test
    fun missedCallStopsCallServiceAndBroadcasts() {
        push("4")
        assertEquals(CallService::class.java.name, shadowOf(app).nextStoppedService.opens())
        assertEquals(listOf("CallMissed"), actions())
    }

    @Test
    fun streamInviteOpensTheStreamToJoin() {
        push("5", """{"sessionId":"live1","name":"Ben","image":["b.jpg"],"count":"3","giftCount":"2"}""")
        val (notification, tap) = posted()
        assertEquals("com.app.pukka.streamNotifications", notification.channelId)
        assertEquals(notification, manager.getNotification("live1".hashCode()))
        assertEquals(LiveStreamActivity::class.java.name, tap.opens())
        assertEquals("Ben", tap.getParcelableExtra<PublisherId>("publisherData")!!.displayName)
        assertTrue(tap.getBooleanExtra("isStreamInviteToJoin", false))
        assertEquals("3", Robolectric.buildActivity(LiveStreamActivity::class.java, tap).get().subscriberCount)
    }

    @Test
    fun streamNoticeBroadcastsLiveStopAndOpensThePublishersStream() {
        push("10", """{"sessionId":"live1","publisherId":"u2","displayName":"Ben","images":["b.jpg"],"COUNT":7}""")
        assertEquals(listOf("liveStop"), actions())
        val (notification, tap) = posted()
        assertEquals(notification, manager.getNotification("u2".hashCode()))
        assertEquals("u2", tap.getParcelableExtra<PublisherId>("publisherData")!!._id)
        assertFalse(tap.getBooleanExtra("isStreamInviteToJoin", true))
        assertEquals("7", Robolectric.buildActivity(LiveStreamActivity::class.java, tap).get().subscriberCount)
    }

    @Test
    fun directMessageRefreshesChatsAndOpensTheChat() {
        push("6", """{"conversationId":"c1","displayName":"Ben"}""", title = "Ben")
        push("11", """{"conversationId":"c2","displayName":"Cara"}""", title = "Cara")
        assertEquals(listOf("chatsRefresh", "intentHome", "chatsRefresh", "intentHome"), actions())
        val first = manager.getNotification("c1".hashCode())
        assertEquals("com.app.pukka.messageNotifications", first.channelId)
        assertEquals("com.app.pukka.generalNotifications", manager.getNotification("c2".hashCode()).channelId)
        val tap = shadowOf(first.contentIntent).savedIntent
        assertEquals(MessageActivity::class.java.name, tap.opens())
        assertEquals("Ben", tap.getParcelableExtra<Chat>("userData")!!.receiverName)
        assertEquals(1, tap.getIntExtra("from", 0))
    }

    @Test
    fun messageInTheOpenConversationOnlyRefreshes() {
        ApplicationGlobal.currentConversationId = "c1"
        try {
            push("6", """{"conversationId":"c1","displayName":"Ben"}""")
        } finally {
            ApplicationGlobal.currentConversationId = null
        }
        assertEquals(listOf("chatsRefresh", "intentHome"), actions())
        assertEquals(0, manager.size())
    }

    @Test
    fun groupMessageNamesTheGroupAndOpensIt() {
        push("7", """{"conversationId":"g1","groupName":"Runners"}""")
        assertEquals(listOf("groupsRefresh", "intentHome"), actions())
        val (notification, tap) = posted()
        assertEquals("Runners group", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(MessageActivity::class.java.name, tap.opens())
        assertEquals(0, tap.getIntExtra("from", 1))
    }

    @Test
    fun groupPostNamesGroupAndTitle() {
        push("12", """{"conversationId":"g1","groupName":"Runners"}""", title = "New post")
        assertEquals(listOf("groupsRefresh"), actions())
        val (notification, tap) = posted()
        assertEquals("Runners group: New post", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(MessageActivity::class.java.name, tap.opens())
    }

    @Test
    fun likeRefreshesLikesAndOpensHomeOnLikes() {
        push("8")
        assertEquals(listOf("likesIntent", "intentHome"), actions())
        val (notification, tap) = posted()
        assertEquals("com.app.pukka.generalNotifications", notification.channelId)
        assertEquals(HomeActivity::class.java.name to 3, tap.opens() to tap.getIntExtra("FROM", 0))
    }

    @Test
    fun profileViewRefreshesViewsAndOpensHomeOnViews() {
        push("9")
        assertEquals(listOf("intentViewed", "intentHome"), actions())
        val tap = posted().second
        assertEquals(HomeActivity::class.java.name to 4, tap.opens() to tap.getIntExtra("FROM", 0))
    }

    @Test
    fun eventPushesOpenTheEvent() {
        push("13", """{"_id":"e1"}""", title = "Party")
        push("18", """{"eventId":"e2"}""", title = "Party")
        val taps = listOf("", "e2").map { shadowOf(manager.getNotification(it.hashCode()).contentIntent).savedIntent }
        assertEquals("com.app.pukka.eventsNotifications", manager.getNotification("e2".hashCode()).channelId)
        assertEquals(NotificationActivity::class.java.name, taps[0].opens())
        assertEquals(listOf("e1", "e2"), taps.map { it.getStringExtra("eventId") })
        assertEquals(listOf("13", "18"), taps.map { it.getStringExtra("pushType") })
    }

    @Test
    fun blockTellsTheChatWhoBlocked() {
        push("14", """{"_id":"u2"}""")
        assertEquals(listOf("userChat"), actions())
        assertEquals(4, sent[0].getIntExtra("broadCastFrom", 0))
        assertEquals("u2", sent[0].getStringExtra("blockUserId"))
    }

    @Test
    fun storyChangeRefreshesStoriesAndProfileWithoutNotification() {
        push("16")
        assertEquals(listOf("story", "profileRefresh"), actions())
        assertEquals(4, sent[0].getIntExtra("type", 0))
        assertEquals(0, manager.size())
    }

    @Test
    fun verificationBroadcastsStatusAndOpensHome() {
        push("19", """{"_id":"v1","verifiedUser":1}""")
        assertEquals(listOf("profileVerification"), actions())
        assertEquals(1, sent[0].getIntExtra("profileStatus", 0))
        val tap = posted().second
        assertEquals(HomeActivity::class.java.name to 6, tap.opens() to tap.getIntExtra("FROM", 0))
        assertEquals(1, tap.getIntExtra("profileStatus", 0))
    }

    @Test
    fun forcedLogoutOpensLoginAndForgetsTheUser() {
        push("20")
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.opens())
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, started.flags)
        assertFalse(app.getSharedPreferences("Kaimzz", 0).getBoolean("isLogined", false))
    }

    @Test
    fun momentOpensDeepLinkToTheStory() {
        push("21", """{"_id":"m1","storyId":"s2"}""")
        val (notification, tap) = posted()
        assertEquals("com.app.pukka.momentNotifications", notification.channelId)
        assertEquals(notification, manager.getNotification("m1".hashCode()))
        assertEquals(DeepLinkActivity::class.java.name, tap.opens())
        assertEquals(1 to "s2", tap.getIntExtra("linkType", 0) to tap.getStringExtra(""))
    }

    @Test
    fun chatPrivacyChangeGoesToTheChat() {
        push("22", """{"_id":"u2"}""")
        assertEquals(listOf("userChat"), actions())
        assertEquals(5, sent[0].getIntExtra("broadCastFrom", 0))
        assertEquals("u2", sent[0].getParcelableExtra<PushNotificationData>("chatPrivacy")!!._id)
    }

    @Test
    fun anyOtherTypeIsAnAdminNotice() {
        push("99")
        val (notification, tap) = posted()
        assertEquals("com.app.pukka.adminNotifications", notification.channelId)
        assertEquals(HomeActivity::class.java.name, tap.opens())
        assertFalse(tap.hasExtra("FROM"))
    }

    @Test
    fun soundPlaysOnlyWhenTheUserHasItOn() {
        val sound = Uri.parse("android.resource://${app.packageName}/${R.raw.notification}")
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), ShadowMediaPlayer.MediaInfo(500, 0))
        val players = ArrayList<MediaPlayer>()
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        val prefs = app.getSharedPreferences("Kaimzz", 0)
        prefs.edit().putString("userData", """{"user":{"_id":"u1","isSound":false}}""").commit()
        push("8")
        assertTrue(players.isEmpty())
        prefs.edit().putString("userData", """{"user":{"_id":"u1","isSound":true}}""").commit()
        push("8")
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.single()).state)
    }
}
