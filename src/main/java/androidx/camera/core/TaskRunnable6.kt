/*
 * Runs one deferred action on target, chosen by kind: updating an h2 under its lock, starting
 * profile installation, requesting a room token, leaving the splash screen, starting a camera,
 * firing a pending click, saving a list to shared preferences, or passing a ByteBuffer to
 * JavaI420Buffer.b. Each branch uses only target and then returns, so one instance does one job.
 * The caller picks kind and must pass an object of the matching type.
 */
package androidx.camera.core

import android.content.Context
import android.content.Intent
import com.app.pukka.repository.interactors.RoomTokenObserver
import com.app.pukka.repository.networkrequests.ApiClientHolder
import com.app.pukka.viewmodels.RoomTokenCallback
import com.app.pukka.views.activities.HomeActivity
import com.app.pukka.views.activities.LiveStreamActivity
import com.app.pukka.views.activities.MainActivity
import com.app.pukka.views.activities.SplashActivity
import com.app.pukka.views.dialgofragments.VideoRecorderFragment
import com.app.pukka.views.utils.GestureClickListener
import org.otwebrtc.JavaI420Buffer
import java.nio.ByteBuffer

/**
 * Same dispatch as TaskRunnable5: kind picks the branch, and target must match that branch's cast or a
 * ClassCastException is thrown.
 */
public class TaskRunnable6(@JvmField val kind: Int, @JvmField val target: Any?) : Runnable {
    override fun run() {
        // Any kind outside 0 to 6, negatives included, falls to the last branch and is treated as
        // a ByteBuffer.
        when (kind) {
            0->{
                val image = target as h2
                // Setting c, calling d.d() and the check on b all happen while a is held, so other
                // code locking a sees them as one step; close runs only when b is 0 at that
                // moment.
                synchronized(image.a) {
                    image.c = true
                    image.d.d()
                    if (image.b == 0) {
                        image.close()
                    }
                }
                return
            }
            1->{
                val context = target as Context
                    // The executor passed here runs each Runnable at once on the calling thread,
                    // so whatever e.a hands to it runs inline rather than on another thread.
                    androidx.profileinstaller.e.a(
                        context,
                        { runnable: Runnable -> runnable.run() },
                        androidx.profileinstaller.e.a,
                        false
                    )
                return
            }
            2->{
                val activity = target as LiveStreamActivity
                val viewModel = activity.getViewModel()
                val channelSid: String = activity.streamId
                // Loading is raised before the request is made.
                viewModel.loading.value = true
                val disposables: io.reactivex.disposables.CompositeDisposable = viewModel.getCompositeDisposable()
                val callback = RoomTokenCallback(viewModel)
                // Throws NullPointerException if no client has been stored in ApiClientHolder yet.
                val apiClient = ApiClientHolder.client!!
                // The request runs on the IO scheduler and its result is delivered on the main
                // thread to the observer built from the callback.
                val single = apiClient.getRoomToken(channelSid)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                val observer = RoomTokenObserver(callback)
                single.subscribe(observer)
                // Adding the observer to the view model's CompositeDisposable lets that container
                // cancel the request when it is cleared or disposed.
                disposables.add(observer)
                return
            }
            3->{
                val activity = target as SplashActivity
                    // A missing isLogined key reads as false and leads to MainActivity; true opens
                    // HomeActivity with FROM set to 1. Both paths finish the splash activity, so
                    // Back does not return to it.
                    if (activity.getPrefManager().sharedPreferences.getBoolean("isLogined", false)) {
                        val intent = Intent(activity, HomeActivity::class.java)
                        intent.putExtra("FROM", 1)
                        activity.startActivity(intent)
                        activity.finish()
                    } else {
                        activity.startActivity(Intent(activity, MainActivity::class.java))
                        activity.finish()
                    }

                return
            }
            4->{
                val fragment = target as VideoRecorderFragment

                    fragment.initCamera()
                    return
            }
            5->{
                val listener = target as GestureClickListener
                // The pending click is performed only while enabled is true; otherwise nothing
                // happens.
                if (listener.enabled) {
                    listener.performPendingClick()
                }
                return
            }
            6->{
                val queue = target as com.google.firebase.messaging.z
                // Each element of d is appended followed by c, so [x, y] with c "," becomes "x,y,"
                // with a trailing c. The string is committed synchronously under key b while d is
                // locked, so d cannot change mid-write.
                synchronized(queue.d) {
                    val editor = queue.a.edit()
                    val key = queue.b
                    val builder = StringBuilder()
                    for (entry in queue.d) {
                        builder.append(entry)
                        builder.append(queue.c)
                    }
                    editor.putString(key, builder.toString()).commit()
                }
                return
            }
            else->{
                val buffer = target as ByteBuffer
                JavaI420Buffer.b(buffer)
                return
            }
        }
    }
}
