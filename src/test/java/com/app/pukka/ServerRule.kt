package com.app.pukka

import android.content.Context
import android.os.Looper
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.app.pukka.repository.networkrequests.ApiClient
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.services.MyFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.AppServer

/**
 * Runs the server stand-in (stubs/server) for a test and points the app at it. Requests run on
 * the calling thread; idle() then delivers their answers on the main looper. With [loggedIn], the
 * app holds the seeded session of user "u1" (Anna).
 */
class ServerRule(private val loggedIn: Boolean = true) : ExternalResource() {

    lateinit var server: AppServer

    override fun before() {
        server = AppServer()
        ApiClient.baseUrl = server.start()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        ApplicationGlobal.ACCESS_TOKEN = if (loggedIn) "token-u1" else ""
        // app statics outlive a test: no chat is open, and no click was made just before
        ApplicationGlobal.currentConversationId = null
        androidx.compose.runtime.ClickDebounce.lastClickTime = 0L
        com.app.pukka.views.fragments.LikeFilterState.FavoriteFilter = false
        ApplicationGlobal.isNsfwEnabled = false
        RuntimeEnvironment.getApplication().getSharedPreferences("Kaimzz", Context.MODE_PRIVATE).edit()
            .putBoolean("isLogined", loggedIn)
            .putString("accessToken", ApplicationGlobal.ACCESS_TOKEN)
            .putString("userData", if (loggedIn) """{"user":{"_id":"u1","displayName":"Anna"}}""" else null)
            .commit()
    }

    override fun after() {
        // the local broadcast manager is a static that would keep this test's screens' receivers
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        com.anilokcun.uwmediapicker.UwMediaPicker.testPickedPaths = null
        RxJavaPlugins.reset()
        server.shutdown()
    }

    /** The server's data collection [name]. */
    fun data(name: String) = server.store.list(name)

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until background work (an upload) has brought about [done]. */
    fun await(done: () -> Boolean) {
        repeat(300) {
            idle()
            if (done()) return
            Thread.sleep(10)
        }
        org.junit.Assert.fail("no result")
    }

    /** [fragment] in the app's main container of a bare activity, with its first answers delivered. */
    fun <T : Fragment> host(fragment: T): T {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = R.id.flMainContainerMain })
        activity.supportFragmentManager.beginTransaction().add(R.id.flMainContainerMain, fragment).commitNow()
        idle()
        return fragment
    }

    /** A push of [type] with the "user" payload [user], as FCM hands it to the app, its answers delivered. */
    fun push(type: String, user: String = "") {
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage(mapOf("push_type" to type, "body" to "Hello", "user" to user)))
        idle()
    }
}
