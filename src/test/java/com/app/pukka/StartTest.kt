/*
 * Launches SplashActivity with the login flag written to shared preferences and checks which
 * activity it starts: MainActivity when logged out and HomeActivity when logged in. start()
 * follows the splash's started intent into that activity, prints the activity's name and writes a
 * PNG of its window under target/. Native graphics mode makes the drawing produce real pixels.
 */
package com.app.pukka

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import com.app.pukka.views.activities.HomeActivity
import com.app.pukka.views.activities.MainActivity
import com.app.pukka.views.activities.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The app's start: the splash screen routes by the login flag. Run alone, this is the README's
 * start command: with the server stand-in running, it prints the screen reached and saves a
 * screenshot of it under target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {

    /**
     * Starts logged out; start() itself writes the flag and token that each test needs.
     */
    @get:Rule
    val server = ServerRule(loggedIn = false)

    private fun start(loggedIn: Boolean): Activity {
        RuntimeEnvironment.getApplication().getSharedPreferences("Kaimzz", Context.MODE_PRIVATE)
            .edit().putBoolean("isLogined", loggedIn).putString("accessToken", if (loggedIn) "token-u1" else "").commit()
        com.app.pukka.utils.ApplicationGlobal.ACCESS_TOKEN = if (loggedIn) "token-u1" else ""
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Three seconds of shadowed time let the splash's delayed routing run and finish the
        // splash.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertTrue(splash.isFinishing)
        val next = shadowOf(splash).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(next.component!!.className) as Class<out Activity>
        val reached = Robolectric.buildActivity(screen, next).setup().get()
        val name = reached.javaClass.simpleName
        println("Reached ${name} (${if (loggedIn) "logged in" else "logged out"})")
        val view = reached.window.decorView
        // Width and height are at least 1 because Bitmap.createBitmap rejects a zero size, which a
        // window that has not been laid out can report.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/start-$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return reached
    }

    @Test
    fun loggedOutStartsAtLogin() {
        assertTrue(start(loggedIn = false) is MainActivity)
        server.idle()
        // After the server answers, the login screen must not show any dialog.
        assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog())
    }

    @Test
    fun loggedInStartsAtHome() {
        val home = start(loggedIn = true)
        assertTrue(home is HomeActivity)
        // Logged-in routing passes FROM 1 to the home screen.
        assertEquals(1, home.intent.getIntExtra("FROM", 0))
    }
}
