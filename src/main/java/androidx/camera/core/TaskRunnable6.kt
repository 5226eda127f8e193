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
 * Same dispatch as TaskRunnable5: a_4 picks the branch, and b must match that branch's cast or a
 * ClassCastException is thrown.
 */
public class TaskRunnable6(@JvmField val a_4: Int, @JvmField val b: Any?) : Runnable {
    override fun run() {
        when (a_4) {
            0->{
                val casted: h2 = b as h2
                // c is set and d.d() is called under the lock on a, and close happens only when b
                // is 0, so all three steps are read together under one lock.
                synchronized(casted.a) {
                    casted.c = true
                    casted.d.d()
                    if (casted.b == 0) {
                        casted.close()
                    }
                }
                return
            }
            1->{
                val casted: Context = b as Context
                    // The executor passed here runs each task straight away on the calling thread.
                    androidx.profileinstaller.e.a(
                        casted,
                        { runnable: Runnable -> runnable.run() },
                        androidx.profileinstaller.e.a,
                        false
                    )
                return
            }
            2->{
                val casted: LiveStreamActivity = b as LiveStreamActivity
                val viewModel = casted.getViewModel()
                val channelSid: String = casted.streamId
                // Loading is flagged before the request starts.
                viewModel.loading.value = true
                val disposal: io.reactivex.disposables.CompositeDisposable = viewModel.getCompositeDisposable()
                viewModel.getInteractor()
                val callback = RoomTokenCallback(viewModel)
                // This throws NullPointerException when no client has been set in ApiClientHolder.
                val apiClient = ApiClientHolder.client!!
                val single = apiClient.getRoomToken(channelSid)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                val observer = RoomTokenObserver(callback)
                single.subscribe(observer)
                // The observer is subscribed and also added to the view model's composite.
                disposal.add(observer)
                return
            }
            3->{
                val casted: SplashActivity = b as SplashActivity
                    // A missing "isLogined" key counts as false, so it routes to MainActivity.
                    // Both branches finish the splash so it does not stay on the back stack.
                    if (casted.getPrefManager().sharedPreferences.getBoolean("isLogined", false)) {
                        val intent = Intent(casted, HomeActivity::class.java)
                        // "FROM" = 1 goes to HomeActivity along with the intent.
                        intent.putExtra("FROM", 1)
                        casted.startActivity(intent)
                        casted.finish()
                    } else {
                        casted.startActivity(Intent(casted, MainActivity::class.java))
                        casted.finish()
                    }

                return
            }
            4->{
                val casted: VideoRecorderFragment = b as VideoRecorderFragment

                    casted.initCamera()
                    return
            }
            5->{
                val casted: GestureClickListener = b as GestureClickListener
                // The pending click is performed only while enabled is true.
                if (casted.enabled) {
                    casted.performPendingClick()
                }
                return
            }
            6->{
                val casted: com.google.firebase.messaging.z = b as com.google.firebase.messaging.z
                // Holding d's lock while iterating keeps other code that locks d from changing it
                // mid-loop. Each entry is followed by c, so {x, y} becomes "x" + c + "y" + c, and
                // an empty d writes "". commit() writes synchronously.
                synchronized(casted.d) {
                    val editor = casted.a.edit()
                    val key = casted.b
                    val builder = StringBuilder()
                    for (entry in casted.d) {
                        builder.append(entry)
                        builder.append(casted.c)
                    }
                    editor.putString(key, builder.toString()).commit()
                }
                return
            }
            else->{
                val casted: ByteBuffer = b as ByteBuffer
                JavaI420Buffer.b(casted)
                return
            }
        }
    }
}
