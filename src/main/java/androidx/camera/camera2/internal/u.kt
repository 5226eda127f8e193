package androidx.camera.camera2.internal

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/** Sends the app's local broadcasts that carry one int extra (e.g. "broadcastIntent" with "type"). */
object u {
    @JvmStatic
    fun k(action: String, extraKey: String, value: Int, broadcastManager: LocalBroadcastManager) {
        broadcastManager.sendBroadcast(Intent(action).putExtra(extraKey, value))
    }
}
