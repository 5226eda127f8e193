/*
 * Runs an incoming call as a foreground service. Each start that carries an intent posts an
 * ongoing, high-priority call notification built from the caller's extras. Its tap, its
 * full-screen intent and its Answer action open OpenTalkActivity with those extras, while Decline
 * starts this same service again with ACTION_DECLINE. A start with no intent, or with that action,
 * stops the service instead. Both paths return START_NOT_STICKY, so the system does not recreate
 * the service with a null intent after killing it.
 */
package com.puk.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.app.pukka.R
import com.app.pukka.views.activities.OpenTalkActivity

/**
 * An incoming call, in the foreground (extras "CallType" 0 audio / 1 video, "session_id", the
 * caller's "userId", "name", "image"): its notification answers the call in OpenTalkActivity, or
 * declines it.
 */
class CallService : Service() {

    /**
     * The service is only started, never bound, so a null binder refuses any bind request.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent and the Decline action both end here, before any notification is built.
        if (intent == null || intent.action == ACTION_DECLINE) {
            stopSelf()
            return START_NOT_STICKY
        }
        // Every start uses the same NOTIFICATION_ID, so a second incoming call replaces the first
        // call's notification instead of adding another.
        startForeground(NOTIFICATION_ID, buildNotification(intent))
        return START_NOT_STICKY
    }

    private fun buildNotification(intent: Intent): Notification {
        val callType = intent.getIntExtra("CallType", 0)
        val manager = getSystemService(NotificationManager::class.java)
        // The channel is created on every call so that it exists before the notification is
        // posted; an existing channel with this id keeps the settings the user gave it.
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, "Calling notification", NotificationManager.IMPORTANCE_HIGH)
        )
        // The answer intent renames extras for OpenTalkActivity: session_id becomes sessionId and
        // CallType becomes eventType. It also sets startFrom to 2 and isFromNotification to true.
        val answer = Intent(this, OpenTalkActivity::class.java)
            .putExtra("startFrom", 2)
            .putExtra("sessionId", intent.getStringExtra("session_id"))
            .putExtra("eventType", callType)
            .putExtra("userId", intent.getStringExtra("userId"))
            .putExtra("name", intent.getStringExtra("name"))
            .putExtra("image", intent.getStringExtra("image"))
            .putExtra("isFromNotification", true)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // With request code 0 and FLAG_UPDATE_CURRENT, a later call's extras overwrite the pending
        // intent left by an earlier one.
        val answerIntent = PendingIntent.getActivity(
            this, 0, answer, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // Request code 1 keeps this intent apart from the answer intent. It carries only the
        // action, and that action is all onStartCommand checks.
        val declineIntent = PendingIntent.getService(
            this, 1, Intent(this, CallService::class.java).setAction(ACTION_DECLINE), PendingIntent.FLAG_IMMUTABLE
        )
        // CallType 1 shows the video-call text and any other value shows the audio-call text. The
        // call category, high priority and full-screen intent ask the system to present the
        // notification as a call, and setOngoing keeps the user from swiping it away.
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification_logo)
            .setContentTitle(intent.getStringExtra("name"))
            .setContentText(getString(if (callType == 1) R.string.st_video_call else R.string.st_audio_call))
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(answerIntent)
            .setFullScreenIntent(answerIntent, true)
            .addAction(0, getString(R.string.st_answer), answerIntent)
            .addAction(0, getString(R.string.st_decline), declineIntent)
            .setOngoing(true)
            .build()
    }

    companion object {
        /**
         * Changing this id creates a new channel, and the user's settings on the old channel no
         * longer apply.
         */
        const val CHANNEL_ID = "com.app.pukka.callingNotifications"
        const val ACTION_DECLINE = "com.puk.service.DECLINE"
        private const val NOTIFICATION_ID = 7
    }
}
