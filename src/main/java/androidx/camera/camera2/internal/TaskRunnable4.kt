/*
 * Runs one of ten single-object actions chosen by kind. These cover camera session cleanup,
 * background startup work, a local broadcast, hiding a progress bar, expanding an app bar and
 * expanding a bottom sheet. The rest are a DRM callback, one-time notification delegation setup
 * for messaging, and forwards to a video session and a camera adapter. Any kind other than 0 to 8
 * goes to the camera adapter branch.
 */
package androidx.camera.camera2.internal

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.app.pukka.ViewIds
import com.app.pukka.views.activities.HomeActivity
import com.app.pukka.views.dialgofragments.ProgressDialogFragment
import com.app.pukka.views.fragments.BackNavFragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.messaging.FirebaseMessaging
import com.opentok.android.Session
import com.stripe.android.camera.Camera1Adapter
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class TaskRunnable4(val kind: Int, val payload: Any): Runnable {
    override fun run() {
        when (kind) {
            0 -> g2.q(payload as g2)
            // A new executor is created on each run. It has no core threads and a zero keep-alive,
            // so its single thread ends once the one queued task has finished.
            1 -> ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue())
                .execute(androidx.camera.core.TaskRunnable6(1, payload as Context))

            2 -> {
                val activity = payload as HomeActivity
                u.k("broadcastIntent",
                    "type",
                    5, androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity))
            }

            3 -> ((payload as ProgressDialogFragment).findCachedViewById(ViewIds.pbBar) as ProgressBar).visibility =
                View.GONE

            4 -> ((payload as BackNavFragment).findCachedViewById(ViewIds.appBarLayout) as AppBarLayout).setExpanded(
                true
            )

            5 -> {
                val dialog = payload as com.giphy.sdk.ui.views.z0
                // The text's line limit is lifted first. The sheet's peek height is then set to
                // the scroll view's current height, and the sheet is expanded.
                with(dialog.Z) {
                    (d as TextView).maxLines = Int.MAX_VALUE
                    val scrollView = c as NestedScrollView
                    BottomSheetBehavior.from(scrollView).setPeekHeight(scrollView.height)
                    BottomSheetBehavior.from(scrollView).setState(BottomSheetBehavior.STATE_EXPANDED)
                }
            }

            6 -> (payload as com.google.android.exoplayer2.drm.a).b(null)
            7 -> {
                val context = (payload as FirebaseMessaging).d
                val applicationContext = context.applicationContext
                // Setup runs only while the "proxy_notification_initialized" preference is false
                // or absent. The application context is preferred, with the given context used
                // when it is null. Nothing in this branch writes that preference.
                if (!(applicationContext ?: context)
                        .getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
                        .getBoolean("proxy_notification_initialized", false)
                ) {
                    // Delegation is false only when the manifest meta-data holds the key with the
                    // value false. A missing package manager, application info, meta-data or key,
                    // or an unknown package name, each leaves it true.
                    val delegationEnabled: Boolean = try {
                        val appContext = context.applicationContext
                        val packageManager = appContext.packageManager
                        if (packageManager != null) {
                            val applicationInfo =
                                packageManager.getApplicationInfo(appContext.packageName, PackageManager.GET_META_DATA)
                            if (applicationInfo != null) {
                                val metaData = applicationInfo.metaData
                                if (metaData != null
                                    && metaData.containsKey("firebase_messaging_notification_delegation_enabled")
                                ) {
                                    applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled")
                                } else {
                                    true
                                }
                            } else {
                                true
                            }
                        } else {
                            true
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                        true
                    }
                    // Below Android 10 the branch only calls o.e(null). From Android 10 onward,
                    // the setup runnable runs synchronously on this thread with a fresh completion
                    // source.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        com.google.android.gms.tasks.o.e(null)
                    } else {
                        val completionSource = com.google.android.gms.tasks.m<Void>()
                        com.google.firebase.messaging.t(context, delegationEnabled, completionSource).run()
                    }
                }
            }


            // Kind 8 and every unmatched kind forward to static methods of the video session and
            // the camera adapter.
            8-> Session.d(payload as Session)

            else -> Camera1Adapter.d(payload as Camera1Adapter)
        }
    }
}
