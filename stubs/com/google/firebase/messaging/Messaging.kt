// Stand-in for Firebase Messaging (com.google.firebase.messaging): FirebaseMessagingService (an open
// Service whose onMessageReceived/onNewToken the app overrides; FCM's RECEIVE and NEW_TOKEN intents
// are handed to them), RemoteMessage (a data map, from a Bundle or a Map), and the short-named
// internals the code uses: o (token source, c = blocking get token), t (proxy-notification
// initializer), n (RPC client), z (shared-preferences queue), j0.a (service bind request).
package com.google.firebase.messaging

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.IBinder
import com.google.android.gms.tasks.m
import java.io.IOException

open class FirebaseMessagingService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            "com.google.android.c2dm.intent.RECEIVE" ->
                onMessageReceived(RemoteMessage(intent.extras ?: Bundle()))
            "com.google.firebase.messaging.NEW_TOKEN" ->
                intent.getStringExtra("token")?.let { onNewToken(it) }
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    open fun onMessageReceived(remoteMessage: RemoteMessage) {}

    open fun onNewToken(token: String) {}
}

/** A received message; `data` holds its string payload, without FCM's own keys. */
class RemoteMessage(bundle: Bundle) {
    val data: Map<String, String> = buildMap {
        for (key in bundle.keySet()) {
            val value = bundle.get(key)
            if (value is String && !key.startsWith("google.") && !key.startsWith("gcm.") &&
                key != "from" && key != "message_type" && key != "collapse_key"
            ) {
                put(key, value)
            }
        }
    }

    constructor(data: Map<String, String>) : this(Bundle().apply { data.forEach { (k, v) -> putString(k, v) } })
}

/** Token source: c() = blocking get token. */
fun interface o {
    @Throws(IOException::class)
    fun c(): String?
}

/**
 * Proxy-notification initializer: records that the choice was made in the
 * "com.google.firebase.messaging" preferences and completes the source. There is no Play services
 * app here to delegate notifications to.
 */
class t(private val context: Context, private val enabled: Boolean, private val completion: m<Void>) : Runnable {
    override fun run() {
        (context.applicationContext ?: context)
            .getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("proxy_notification_initialized", true)
            .apply()
        completion.d(null)
    }
}

/** RPC client to Play services. */
class n

/** Queue kept in shared preferences: a = preferences, b = key, c = separator, d = the entries. */
class z(@JvmField val a: SharedPreferences, @JvmField val b: String, @JvmField val c: String) {
    @JvmField
    val d: java.util.ArrayDeque<String> = java.util.ArrayDeque()
}

class j0 private constructor() {
    /** A bind request: a = the intent, b = completed when the service has handled it. */
    class a(@JvmField val a: Intent, @JvmField val b: m<Void>)
}
