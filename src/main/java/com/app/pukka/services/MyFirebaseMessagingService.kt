/*
 * Receives Firebase data messages and, only when the stored "isLogined" flag is true and both
 * "push_type" and "body" keys are present, dispatches on the push type to start the call service,
 * send local broadcasts to open screens, log the user out, or post a system notification.
 * Notification branches build an activity Intent, wrap it in an immutable PendingIntent, and pass
 * it to buildNotification, either directly or through the companion's
 * buildNotificationWithDefaultTitle. buildNotification may play the notification sound, registers
 * the channel, and returns the built Notification. onMessageReceived first sets the
 * notificationManager field and the companion pushType, and the show* helpers read both, so they
 * only post after that setup. The show* helpers and several branches parse the "user" JSON with
 * Gson and skip all work when it parses to null.
 */
package com.app.pukka.services

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Color
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.pukka.R
import com.app.pukka.repository.models.CallNotificationResponseModel
import com.app.pukka.repository.models.Chat
import com.app.pukka.repository.models.PublisherId
import com.app.pukka.repository.models.PushNotificationData
import com.app.pukka.repository.preferences.PreferenceStore
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.utils.ConnectionManager
import com.app.pukka.views.activities.DeepLinkActivity
import com.app.pukka.views.activities.HomeActivity
import com.app.pukka.views.activities.LiveStreamActivity
import com.app.pukka.views.activities.MainActivity
import com.app.pukka.views.activities.MessageActivity
import com.app.pukka.views.activities.NotificationActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.puk.service.CallService
import java.util.Random

/**
 * One dispatcher plus helpers. Messages with an empty data map, such as notification-only
 * messages, never reach any branch.
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {


    /**
     * Cached by onMessageReceived on the first data message. Every helper posts through
     * notificationManager?.let, so nothing is shown while the field is still null.
     */
    var notificationManager: NotificationManager? = null
    /**
     * Empty override: refreshed registration tokens are neither stored nor forwarded by this
     * class.
     */
    override fun onNewToken(token: String) {

    }

    /**
     * Lazy, so the store is built with the service as Context only on first use: in
     * buildNotification (for the sound setting) and in the type "20" branch.
     */
    private val preferences: PreferenceStore by lazy {
        PreferenceStore(this)
    }

    /**
     * Gates and dispatches each message. Both "push_type" and "body" must exist even for types
     * that never read "body" (1, 3, 4, 14, 16, 20, 22); without them, or when logged out, the
     * message is ignored.
     */
    @SuppressLint("LogNotTimber")
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        if (data.isNotEmpty()) {
            Log.e("remoteData", "onMessageReceived: $data")
            // Fetched once per service instance and reused by every later message and helper.
            if (notificationManager == null) notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            if (data.containsKey("push_type") && data.containsKey("body")) {
                // Mode 0 is MODE_PRIVATE. The "isLogined" lookup defaults to false, so a missing
                // flag drops the message.
                val sharedPreferences = getSharedPreferences("Kaimzz", 0)
                sharedPreferences.edit()
                if (sharedPreferences.getBoolean("isLogined", false)) {
                    val pushType = data["push_type"]
                    // Kept in the companion so the type "13" branch and showEventNotification can
                    // forward it as the "pushType" extra. It keeps this value until the next
                    // accepted message; a null value is stored as "".
                    MyFirebaseMessagingService.pushType = pushType ?: ""

                    // Types are matched as strings, so values with no branch, for example "15" or
                    // "17", fall into the else branch and post an admin notification.
                    when (pushType) {

                        "1" -> {
                            // A missing "user" key becomes "", and Gson.fromJson returns null for
                            // empty input, so the let block below is skipped.
                            val pushData = data["user"] ?: ""

                            // This local shadows the field so the enabled-check below uses a
                            // freshly fetched manager; the !! assumes the service is always
                            // available.
                            val notificationManager = ContextCompat.getSystemService(
                                this,
                                NotificationManager::class.java
                            )
                            // The call service is started only when the user allows this app's
                            // notifications; otherwise the incoming call is dropped without any
                            // feedback.
                            if (notificationManager!!.areNotificationsEnabled()) {
                                val callNotificationModel = Gson().fromJson(pushData, CallNotificationResponseModel::class.java)
                                callNotificationModel?.let {
                                    val intent = Intent(applicationContext, CallService::class.java)
                                    intent.putExtra("CallType", it.callType)
                                    intent.putExtra("session_id", it.sessionId)
                                    intent.putExtra("name", it.name)
                                    intent.putExtra("userId", it.publisherId)
                                    // Only the image list's first entry is passed to the service,
                                    // and no "image" extra is added when the list is null or empty.
                                    if (!it.image.isNullOrEmpty()) {
                                        intent.putExtra("image", it.image!![0])
                                    }
                                    // A service started this way must promote itself with
                                    // startForeground shortly after starting, or the platform
                                    // stops the app.
                                    startForegroundService(intent)



                                }
                            }
                        }
                        "2" -> {
                            // Type "2" posts a plain notification that reopens HomeActivity in a
                            // fresh task.
                            val body = data["body"] ?: ""
                            val intent = Intent(this, HomeActivity::class.java)
                            intent.flags =
                                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            notificationManager?.let {
                                // Each PendingIntent here uses its notification's id as request
                                // code with FLAG_UPDATE_CURRENT, so a newer push replaces the
                                // extras only of the notification it replaces. For example, after
                                // two type-5 invites for different sessions, tapping the first
                                // notification opens the first session.
                                val pendingIntent = PendingIntent.getActivity(
                                    this, 0,
                                    intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                                )
                                // No title is passed, so the app name becomes the title.
                                val notification = buildNotificationWithDefaultTitle(
                                    this,
                                    body = body,
                                    intent = pendingIntent,
                                    channelId = "com.app.pukka.callingNotifications",
                                    channelName = "Calling notification"
                                )
                                // The fixed id 0 means each type "2" push replaces the previous
                                // type "2" notification instead of stacking.
                                it.notify(0, notification)
                            }
                        }

                        "3" -> {
                            // Type "3" shows no notification; it only tells open screens through a
                            // local broadcast that the call was rejected.
                            val pushData = data["user"] ?: ""
                            val callNotificationModel = Gson().fromJson(
                                pushData,
                                CallNotificationResponseModel::class.java
                            )
                            callNotificationModel?.let {

                                if (!it.image.isNullOrEmpty()) {
                                    // The rejection is broadcast with the caller's name and the
                                    // first image. A null or empty image list sends "" instead.
                                    val notificationIntent: Intent = Intent("CallRejection").putExtra("name", callNotificationModel.name).putExtra("image", callNotificationModel.image!![0])
                                    // Broadcasts go through the ApplicationGlobal instance, which
                                    // is asserted non-null at this point.
                                    LocalBroadcastManager.getInstance(ApplicationGlobal.instance!!).sendBroadcast(notificationIntent)
                                } else {
                                    val notificationIntent: Intent = Intent("CallRejection").putExtra("name", callNotificationModel.name).putExtra("image", "")
                                    LocalBroadcastManager.getInstance(ApplicationGlobal.instance!!).sendBroadcast(notificationIntent)
                                }
                            }

                        }

                        "4" -> {
                            // Type "4" handles a missed call in this order: stop the call service,
                            // disconnect the connection (skipped if getInstance gives null), then
                            // broadcast "CallMissed" to open screens.
                            ApplicationGlobal.instance!!.stopService(Intent(this, CallService::class.java))
                            ConnectionManager.getInstance(this)?.disconnect()
                            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("CallMissed"))


                        }
                        "5" -> {

                            val body = data["body"] ?: ""
                            val pushData = data["user"] ?: ""
                            // Type "5" is an invite to join a live stream, parsed from the same
                            // call model as types 1 and 3.
                            val callNotificationModel = Gson().fromJson(pushData, CallNotificationResponseModel::class.java)
                            callNotificationModel?.let {
                                // The publisher's image list and name are copied into a
                                // PublisherId, which is passed to LiveStreamActivity as an extra.
                                val publisherData = PublisherId()
                                publisherData.images = it.image
                                publisherData.displayName = it.name


                                val newIntent = Intent(applicationContext, LiveStreamActivity::class.java)
                                newIntent.putExtra("sessionId", it.sessionId)
                                // startFrom 2 and isStreamInviteToJoin true are how
                                // LiveStreamActivity receives this entry path; type "10" sends the
                                // same startFrom with the invite flag false.
                                newIntent.putExtra("startFrom", 2)
                                newIntent.putExtra("publisherData", publisherData)
                                newIntent.putExtra("subscriberCount", it.count)
                                newIntent.putExtra("giftCount", it.giftCount)
                                newIntent.putExtra("isFromNotification", true)
                                newIntent.putExtra("isStreamInviteToJoin", true)
                                newIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                notificationManager?.let { manager ->
                                    val pendingIntent = PendingIntent.getActivity(applicationContext, it.sessionId.hashCode(), newIntent,
                                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                                    // Posted on the stream channel, created on first use with the
                                    // "Live Stream notification" name.
                                    val notification = buildNotificationWithDefaultTitle(
                                        this,
                                        body = body,
                                        intent = pendingIntent,
                                        channelId = "com.app.pukka.streamNotifications",
                                        channelName = "Live Stream notification"
                                    )

                                    // The notification id equals the PendingIntent request code,
                                    // so a repeated invite for one session replaces its own
                                    // notification.
                                    manager.notify(it.sessionId.hashCode(), notification)
                                }
                            }
                        }
                        "6" -> {

                            val body = data["body"] ?: ""
                            val header = data["title"] ?: ""
                            val pushData = data["user"] ?: ""
                            // Type "6" is a direct chat message: the title comes from the push,
                            // and posting is delegated to showMessageNotification on the message
                            // channel.
                            showMessageNotification(body = body,
                                    header = header,
                                    pushData = pushData,
                                    channelId = "com.app.pukka.messageNotifications",
                                    channelName = "Message notification"
                            )
                        }
                        "7" -> {

                            val body = data["body"] ?: ""
                            val pushData = data["user"] ?: ""
                            // These refresh broadcasts are sent before parsing, so open group and
                            // home screens refresh even when the payload fails to parse.
                            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("groupsRefresh"))
                            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("intentHome"))
                            val chatData = Gson().fromJson(pushData, Chat::class.java)
                            chatData?.let {
                                // Skips the notification while the user is already viewing this
                                // conversation, as recorded in
                                // ApplicationGlobal.currentConversationId.
                                if (it.conversationId != ApplicationGlobal.currentConversationId) {
                                    val newIntent = Intent(applicationContext, MessageActivity::class.java)
                                    newIntent.putExtra("userData", chatData)
                                    // "from" 0 marks a group chat entry, unlike
                                    // showMessageNotification, which sends 1 for direct chats.
                                    newIntent.putExtra("from", 0)
                                    newIntent.putExtra("isFromNotification", true)
                                    newIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    notificationManager?.let { manager ->
                                        val pendingIntent = PendingIntent.getActivity(
                                                applicationContext,
                                                it.conversationId.hashCode(),
                                                newIntent,
                                                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                                        // Title example: a groupName of "Runners" gives "Runners
                                        // group"; the push's own "title" is not used here.
                                        val header = it.groupName + " " + "group"
                                        // buildNotification is called directly because an explicit
                                        // title is supplied.
                                        val notification = buildNotification(
                                            title = header,
                                            body = body,
                                            intent = pendingIntent,
                                            channelId = "com.app.pukka.messageNotifications",
                                            channelName = "Message notification"
                                        )

                                        // Keyed by conversation, so each group keeps at most one
                                        // notification, which newer messages replace.
                                        manager.notify(it.conversationId.hashCode(), notification)

                                    }
                                }
                            }
                        }


                        "8" -> {

                            val body = data["body"] ?: ""
                            val intent = Intent(this, HomeActivity::class.java)
                            // Type "8" opens HomeActivity with "FROM" 3 and also broadcasts
                            // "likesIntent" and "intentHome" to refresh open screens.
                            intent.putExtra("FROM", 3)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("likesIntent"))
                            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("intentHome"))
                            // A Random seeded with the current time gives an id from 0 to 999.
                            // Notifications usually stack, but two ids can match; for example, two
                            // pushes handled in the same millisecond get the same seed and id, so
                            // the second replaces the first.
                            val id = Random(System.currentTimeMillis()).nextInt(1000)
                            notificationManager?.let {
                                val pendingIntent = PendingIntent.getActivity(
                                    this, id,
                                    intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                                )
                                val notification = buildNotificationWithDefaultTitle(
                                    this,
                                    body = body,
                                    intent = pendingIntent,
                                    channelId = "com.app.pukka.generalNotifications",
                                    channelName = "General notification"
                                )
                                // The same random id is used as the PendingIntent request code, so
                                // each notification keeps its own intent.
                                it.notify(id, notification)
                            }
                        }
                        "9" -> {

                            val body = data["body"] ?: ""
                            val intent = Intent(this, HomeActivity::class.java)
                            // Type "9" follows the same pattern as type "8" but uses "FROM" 4 and
                            // the "intentViewed" broadcast.
                            intent.putExtra("FROM", 4)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("intentViewed"))
                            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("intentHome"))
                            val id = Random(System.currentTimeMillis()).nextInt(1000)
                            notificationManager?.let {
                                val pendingIntent = PendingIntent.getActivity(
                                    this, id,
                                    intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                                )
                                val notification = buildNotificationWithDefaultTitle(
                                    this,
                                    body = body,
                                    intent = pendingIntent,
                                    channelId = "com.app.pukka.generalNotifications",
                                    channelName = "General notification"
                                )
                                it.notify(id, notification)
                            }
                        }
                        "10" -> {
                            val body = data["body"] ?: ""
                            val pushData = data["user"] ?: ""
                            // Type "10" announces a stream that has started; "liveStop" is
                            // broadcast first, before the payload is parsed.
                            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("liveStop"))
                            val streamNotification = Gson().fromJson(pushData, CallNotificationResponseModel::class.java)
                            streamNotification?.let {
                                val publisherData = PublisherId()
                                // This branch reads images, displayName, COUNT and publisherId
                                // from the model, while type "5" reads image, name and count.
                                publisherData.images = it.images
                                publisherData.displayName = it.displayName
                                publisherData._id = it.publisherId
                                val newIntent = Intent(applicationContext, LiveStreamActivity::class.java)
                                newIntent.putExtra("sessionId", it.sessionId)
                                newIntent.putExtra("startFrom", 2)
                                newIntent.putExtra("publisherData", publisherData)
                                newIntent.putExtra("subscriberCount", it.COUNT)
                                newIntent.putExtra("giftCount", it.giftCount)
                                newIntent.putExtra("isFromNotification", true)
                                newIntent.putExtra("isStreamInviteToJoin", false)
                                newIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                // Keyed by the publisher's id rather than the session, so a new
                                // stream from the same publisher replaces that publisher's earlier
                                // notification.
                                notificationManager?.let { manager ->
                                    val pendingIntent = PendingIntent.getActivity(
                                        applicationContext, it.publisherId.hashCode(), newIntent,
                                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                                    )


                                    val notification = buildNotificationWithDefaultTitle(
                                        this,
                                        body = body,
                                        intent = pendingIntent,
                                        channelId = "com.app.pukka.streamNotifications",
                                        channelName = "Live Stream notification"
                                    )

                                    manager.notify(it.publisherId.hashCode(), notification)
                                }
                            }

                        }
                        "11" -> {
                            val body = data["body"] ?: ""
                            val header = data["title"] ?: ""
                            val pushData = data["user"] ?: ""
                            // Type "11" uses the same chat helper as type "6" but posts on the
                            // general channel.
                            showMessageNotification(body = body,
                                    header = header,
                                    pushData = pushData,
                                    channelId = "com.app.pukka.generalNotifications",
                                    channelName = "General notification")
                        }
                        "12" -> {

                            val body = data["body"] ?: ""
                            val header = data["title"] ?: ""
                            val pushData = data["user"] ?: ""
                            // Unlike type "7", only "groupsRefresh" is broadcast here, not
                            // "intentHome".
                            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("groupsRefresh"))
                            val chatData = Gson().fromJson(pushData, Chat::class.java)
                            chatData?.let {
                                if (it.conversationId != ApplicationGlobal.currentConversationId) {
                                    val newIntent = Intent(applicationContext, MessageActivity::class.java)
                                    newIntent.putExtra("userData", chatData)
                                    newIntent.putExtra("from", 0)
                                    newIntent.putExtra("isFromNotification", true)
                                    newIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    notificationManager?.let { manager ->
                                        val pendingIntent = PendingIntent.getActivity(
                                                applicationContext,
                                                it.conversationId.hashCode(), newIntent,
                                                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                                        // Title example: groupName "Runners" and a title of "Anna"
                                        // give "Runners group: Anna".
                                        val msgNotificationHeader = "${it.groupName} group: $header"
                                        val notification = buildNotification(
                                            msgNotificationHeader,
                                            body,
                                            pendingIntent,
                                            "com.app.pukka.messageNotifications",
                                            "Message notification"
                                        )
                                        manager.notify(it.conversationId.hashCode(), notification)
                                    }
                                }
                            }
                        }
                        "13" -> {
                            val body = data["body"] ?: ""
                            val header = data["title"] ?: ""
                            val pushData = data["user"] ?: ""
                            // Type "13" opens NotificationActivity. The companion pushType ("13"
                            // here) is forwarded so the activity receives the type that opened it.
                            val notData: PushNotificationData? = Gson().fromJson(pushData, PushNotificationData::class.java)

                            notData?.let {
                                val newIntent = Intent(applicationContext, NotificationActivity::class.java)
                                newIntent.putExtra("eventId", it._id)
                                newIntent.putExtra("pushType", MyFirebaseMessagingService.pushType)
                                newIntent.putExtra("isFromNotification", true)
                                newIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                notificationManager?.let { manager ->
                                    val pendingIntent = PendingIntent.getActivity(
                                            applicationContext, it.eventId.hashCode(), newIntent,
                                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                                    // Title is passed explicitly, so a push without "title" gets
                                    // an empty title rather than the app name.
                                    val notification = buildNotificationWithDefaultTitle(
                                        this,
                                        title = header,
                                        body = body,
                                        intent = pendingIntent,
                                        channelId = "com.app.pukka.eventsNotifications",
                                        channelName = "Events notification"
                                    )
                                    // Notification id and request code both come from eventId's
                                    // hash, so one notification is kept per event.
                                    manager.notify(it.eventId.hashCode(), notification)
                                }
                            }
                        }
                        "14" -> {
                            val pushData = data["user"] ?: ""
                            // Type "14" only broadcasts on "userChat" with broadCastFrom 4 and the
                            // parsed _id as "blockUserId"; nothing is shown.
                            Gson().fromJson(pushData, PushNotificationData::class.java)?.let {
                                LocalBroadcastManager.getInstance(this).sendBroadcast(
                                        Intent("userChat")
                                                .putExtra("broadCastFrom", 4)
                                                .putExtra("blockUserId", it._id))
                            }
                        }
                        "16" -> {
                            // Type "16" shows nothing; it asks story screens (type 4) and the
                            // profile screen to reload.
                            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("story").putExtra("type", 4))
                            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("profileRefresh"))
                        }

                        "18" -> {

                            val body = data["body"] ?: ""
                            val header = data["title"] ?: ""
                            val pushData = data["user"] ?: ""
                            // Type "18" is handed to showEventNotification, which keys its
                            // notification by eventId.
                            showEventNotification(body = body,
                                header = header,
                                pushData = pushData)
                        }
                        "19" -> {

                            val body = data["body"] ?: ""
                            val header = data["title"] ?: ""
                            val pushData = data["user"] ?: ""
                            // Type "19" is handed to showVerificationNotification, which also
                            // broadcasts the new status.
                            showVerificationNotification(body = body,
                                    header = header,
                                    pushData = pushData)
                        }
                        "20" -> {
                            // Type "20" logs the user out: MainActivity is started in a fresh task
                            // (NEW_TASK is required when starting from a service), and then the
                            // PreferenceStore is cleared.
                            val context = applicationContext
                            val mainIntent = Intent(context, MainActivity::class.java)
                            mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            ContextCompat.startActivity(context, mainIntent, null)

                            preferences.clear()

                        }
                        "21" -> {
                            val body = data["body"] ?: ""
                            val header = data["title"] ?: ""
                            val pushData = data["user"] ?: ""
                            // Type "21" is handed to showMomentNotification, which opens
                            // DeepLinkActivity.
                            showMomentNotification(body, header, pushData)
                        }
                        "22" -> {
                            val pushData = data["user"] ?: ""
                            // Type "22" broadcasts the whole parsed object as "chatPrivacy" with
                            // broadCastFrom 5; putExtra accepts it only because the type is
                            // Parcelable or Serializable.
                            Gson().fromJson(pushData, PushNotificationData::class.java)?.let {
                                LocalBroadcastManager.getInstance(this).sendBroadcast(
                                        Intent("userChat").putExtra("chatPrivacy", it).putExtra("broadCastFrom", 5))
                            }
                        }
                        else -> {
                            // Unknown or missing push types are shown as an admin notification
                            val body = data["body"] ?: ""
                            val intent = Intent(this, HomeActivity::class.java)
                            intent.flags =
                                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            // Same random 0–999 id scheme as types "8" and "9", posted on the
                            // admin channel.
                            val id = Random(System.currentTimeMillis()).nextInt(1000)
                            notificationManager?.let {
                                val pendingIntent = PendingIntent.getActivity(
                                    this, id,
                                    intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                                )
                                val notification = buildNotificationWithDefaultTitle(
                                    this,
                                    body = body,
                                    intent = pendingIntent,
                                    channelId = "com.app.pukka.adminNotifications",
                                    channelName = "Admin"
                                )
                                it.notify(id, notification)
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Builds the Notification, and as a side effect plays the sound itself: channels and builder
     * are silenced, so sound comes only from the MediaPlayer, and only when the stored user has
     * isSound true. NewApi is suppressed because NotificationChannel calls need API 26.
     */
    @SuppressLint("NewApi")
    fun buildNotification(title: String, body: String, intent: PendingIntent, channelId: String, channelName: String): Notification {
        // With no stored user data, user is null and the sound block is skipped.
        val user = preferences.getUserData()?.user

        if (user?.isSound == true) {
            try {
                val resourceId = R.raw.notification
                val mp = MediaPlayer()
                // An android.resource URI made from the package name and the raw resource id,
                // which MediaPlayer can open as a data source.
                val uri = Uri.parse("android.resource://$packageName/$resourceId")
                mp.setDataSource(applicationContext, uri)

                mp.setAudioAttributes(
                        AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .build()
                )
                // prepare() loads the file synchronously before start(), so playback begins before
                // the notification is even posted.
                mp.prepare()
                mp.start()
                mp.setOnCompletionListener(SoundCompletionListener())

            } catch (e: Exception) {
                // Any playback failure is only printed, and the notification is still built and
                // returned.
                println(e)
            }
        }
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // The apply block's settings take effect only when a channel id is first created;
        // re-registering an existing channel keeps the importance, sound and light settings the
        // channel already has.
        val channel = manager.getNotificationChannel(channelId)
        if (channel == null) {
            val notificationChannel =
                NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
            notificationChannel.apply {
                enableLights(true)
                lightColor = Color.RED
                setShowBadge(true)
                // The channel sound is null so the system stays silent and does not play a second
                // sound on top of the MediaPlayer.
                setSound(null, null)
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            }
            manager.createNotificationChannel(notificationChannel)
        } else {
            channel.setShowBadge(true)
            manager.createNotificationChannel(channel)
        }
        // BigTextStyle lets long bodies expand. setSound(null) and setDefaults(0) keep the
        // notification silent; PRIORITY_MAX drives heads-up display on devices without channels;
        // auto-cancel removes it when tapped.
        val builder =
            NotificationCompat.Builder(this, channelId)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(NotificationCompat.BigTextStyle().bigText(body))
                .setSmallIcon(R.drawable.ic_notification_logo)
                .setTicker(title)
                .setColor(ContextCompat.getColor(this, R.color.colorSecondary))
                .setSound(null)
                .setDefaults(0)
                .setPriority(Notification.PRIORITY_MAX)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(intent)
                .setAutoCancel(true)
        return builder.build()
    }

    /**
     * Used for type "18". It sends the companion pushType, here "18", and keys both request code
     * and notification id by eventId's hash.
     */
    fun showEventNotification(body: String, header: String, pushData: String) {
        val notData: PushNotificationData? = Gson().fromJson(pushData, PushNotificationData::class.java)
        notData?.let {
            val newIntent = Intent(applicationContext, NotificationActivity::class.java)
            newIntent.putExtra("eventId", it.eventId)
            newIntent.putExtra("pushType", pushType)
            newIntent.putExtra("isFromNotification", true)
            newIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            notificationManager?.let { manager ->
                val pendingIntent = PendingIntent.getActivity(
                    applicationContext, it.eventId.hashCode(), newIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                val notification = buildNotificationWithDefaultTitle(
                    context = this,
                    title = header,
                    body = body,
                    intent = pendingIntent,
                    channelId = "com.app.pukka.eventsNotifications",
                    channelName = "Events notification"
                )
                manager.notify(it.eventId.hashCode(), notification)
            }
        }
    }

    /**
     * Posts direct-chat notifications for types "6" and "11" on the given channel. It broadcasts
     * "chatsRefresh" and "intentHome" first, so lists refresh even when parsing fails or the chat
     * is open.
     */
    fun showMessageNotification(body: String, header: String, pushData: String, channelId: String, channelName: String) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("chatsRefresh"))
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("intentHome"))

        val chatData = Gson().fromJson(pushData, Chat::class.java)
        chatData?.let {
            if (it.conversationId != ApplicationGlobal.currentConversationId) {
                // receiverName is filled from displayName before the chat is put into the intent,
                // so MessageActivity receives it already set.
                it.receiverName = chatData.displayName
                val newIntent = Intent(applicationContext, MessageActivity::class.java)
                newIntent.putExtra("userData", chatData)
                // "from" 1 marks the direct-chat entry; group branches send 0.
                newIntent.putExtra("from", 1)
                newIntent.putExtra("isFromNotification", true)
                newIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                notificationManager?.let { manager ->
                    val pendingIntent = PendingIntent.getActivity(applicationContext, it.conversationId.hashCode(), newIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                    val notification = buildNotification(
                        title = header,
                        body = body,
                        intent = pendingIntent,
                        channelId = channelId,
                        channelName = channelName
                    )
                    // One notification per conversation: a newer message in the same chat replaces
                    // the older one.
                    manager.notify(it.conversationId.hashCode(), notification)
                }
            }
        }

    }

    /**
     * Used for type "21": opens DeepLinkActivity with linkType 1, and keys request code and
     * notification id by the payload's _id hash.
     */
    fun showMomentNotification(body: String, header: String, pushData: String) {
        val notData: PushNotificationData? = Gson().fromJson(pushData, PushNotificationData::class.java)
        notData?.let {
            val newIntent = Intent(applicationContext, DeepLinkActivity::class.java)
            newIntent.putExtra("", it.storyId)
            newIntent.putExtra("linkType", 1)
            newIntent.putExtra("isFromNotification", true)
            newIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            notificationManager?.let { manager ->
                val pendingIntent = PendingIntent.getActivity(
                    applicationContext, it._id.hashCode(), newIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                // Posted on a separate moments channel, created on first use with the name
                // "Moments notification".
                val notification = buildNotificationWithDefaultTitle(
                    context = this,
                    title = header,
                    body = body,
                    intent = pendingIntent,
                    channelId = "com.app.pukka.momentNotifications",
                    channelName = "Moments notification"
                )
                manager.notify(it._id.hashCode(), notification)
            }
        }
    }
    /**
     * Used for type "19". It sends verifiedUser twice: as a "profileVerification" broadcast for
     * screens already open, and as the "profileStatus" extra for HomeActivity opened with "FROM"
     * 6.
     */
    fun showVerificationNotification(body: String, header: String, pushData: String) {
        val notData: PushNotificationData? = Gson().fromJson(pushData, PushNotificationData::class.java)
        notData?.let {
            val newIntent = Intent(applicationContext, HomeActivity::class.java)
            newIntent.putExtra("FROM", 6)
            newIntent.putExtra("profileStatus", notData.verifiedUser)
            newIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            val sendIntent = Intent("profileVerification")
            sendIntent.putExtra("profileStatus", notData.verifiedUser)
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(sendIntent)

            notificationManager?.let { manager ->
                val pendingIntent = PendingIntent.getActivity(
                    applicationContext, it._id.hashCode(), newIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                // Verification notifications share the general channel with types "8", "9" and
                // "11".
                val notification = buildNotificationWithDefaultTitle(
                    context = this,
                    title = header,
                    body = body,
                    intent = pendingIntent,
                    channelId = "com.app.pukka.generalNotifications",
                    channelName = "General notification"
                )
                // Keyed by _id's hash, so a newer verification update for the same id replaces the
                // older notification.
                manager.notify(it._id.hashCode(), notification)
            }
        }
    }

    /**
     * Companion state is shared by all instances of the service for the life of the process.
     */
    companion object {
        /**
         * Starts as "0" until the first accepted message overwrites it.
         */
        var pushType = "0"

        /**
         * The app name is the default title only when the argument is omitted; a caller passing an
         * empty header gets an empty title. It forwards unchanged to the given service's
         * buildNotification.
         */
        fun buildNotificationWithDefaultTitle(context: MyFirebaseMessagingService, title: String = context.getString(
            R.string.app_name), body: String, intent: PendingIntent, channelId: String, channelName: String): Notification {

            return context.buildNotification(title, body, intent, channelId, channelName)
        }

    }
}
