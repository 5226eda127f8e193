/*
 * Holds one int selector and one untyped target, and run() casts the target to the type its branch
 * expects before making one call or field change on it. Values 0 to 10 each have a branch, and any
 * other value reaches the last one, so a target of the wrong type throws ClassCastException only
 * when run.
 */
package androidx.camera.camera2.internal

import android.media.MediaCodec
import android.view.View
import androidx.camera.core.VideoCapture
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.pukka.views.activities.HomeActivity
import com.app.pukka.views.fragments.SettingsFragment
import com.google.firebase.messaging.FirebaseMessaging
import com.stripe.android.stripe3ds2.views.InformationZoneView

/** Runs one of several posted tasks, selected by [kind]. */
class TaskRunnable11(@JvmField val kind: Int, @JvmField val target: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val captureCallback = target as androidx.camera.core.impl.f
                captureCallback.a()
            }
            1 -> {
                val reopenTask = target as i0.f.a
                // Only when b is false, the result of comparing the outer object's state to
                // REOPENING by identity is passed to p, and r() is then called on that same
                // object. When b is true the run does nothing.
                if (!reopenTask.b) {
                    val isReopeningState = (reopenTask.`this$1`.`this$0`.d_3
                            === i0.e.REOPENING)
                    com.google.android.gms.common.wrappers.a.p(null, isReopeningState)
                    reopenTask.`this$1`.`this$0`.r()
                }
            }
            2 -> {
                val videoCapture = target as VideoCapture
                // z is set to null before a() is checked, so it ends up null even when a() returns
                // null and x and k are skipped.
                videoCapture.z = null
                if (videoCapture.a() != null) {
                    val config = videoCapture.c()
                    videoCapture.x(videoCapture.g_2,
                        config)
                    videoCapture.k()
                }
            }
            3 -> {
                val function = target as Function0<Unit>
                function.invoke()
            }
            4 -> {
                val homeActivity = target as HomeActivity
                u.k("broadcastIntent", "type", 3, LocalBroadcastManager.getInstance(homeActivity))
            }
            5 -> {
                val settingsFragment = target as SettingsFragment
                settingsFragment.isReady = true
            }
            6 -> {
                val scheduler = target as com.google.android.datatransport.runtime.scheduling.jobscheduling.n
                scheduler.d.g(androidx.camera.core.impl.d0(scheduler))
            }
            7 -> {
                val codec = target as MediaCodec
                codec.start()
            }
            8 -> {
                val mediaPeriod = target as com.google.android.exoplayer2.source.s
                mediaPeriod.x()
            }
            9 -> {
                val controlView = target as com.google.android.exoplayer2.ui.c
                controlView.j()
            }
            10 -> {
                val firebaseMessaging = target as FirebaseMessaging
                val autoInit = firebaseMessaging.g
                // a() is called and c is read while holding autoInit's monitor. A non-null c
                // decides on its own, so c = false skips d() even if g() would return true. Only a
                // null c falls back to g().
                val isAutoInitEnabled: Boolean = synchronized(autoInit) {
                    autoInit.a()
                    val enabled = autoInit.c
                    enabled ?: autoInit.`this$0`.a_4.g()
                }
                if (isAutoInitEnabled) {
                    firebaseMessaging.d()
                }
            }
            else -> {
                // This branch is reached for any kind outside 0 to 10, such as 11 or -1, so target
                // must then be a View.
                val view = target as View
                InformationZoneView.a(view)
            }
        }
    }
}
