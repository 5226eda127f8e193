/*
 * Drives the selfie camera dialog under Robolectric with the server rule running. Each camera test
 * first calls selfie(), which grants or withholds the camera permission, builds the home activity,
 * shows the profile, clicks its verify row and returns the dialog fragment found by its tag.
 * Photos finish off the main thread, so the photo tests poll through await until the dialog has
 * gone and then check the saved file. The last test hands a frame built in the test straight to
 * the brightness analyzer, with no activity at all.
 */
package com.app.pukka

import android.Manifest
import android.content.pm.PackageManager
import android.view.KeyEvent
import android.view.Surface
import android.view.View
import androidx.camera.core.i2
import com.app.pukka.utils.AppUtils
import com.app.pukka.views.activities.HomeActivity
import com.app.pukka.views.dialgofragments.CameraDialogFragment.CameraDialogFragment
import com.app.pukka.views.fragments.ProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit

/** The selfie camera (CameraDialogFragment on the CameraX stand-in), opened from my profile. */
@RunWith(RobolectricTestRunner::class)
class CameraTest {

    @get:Rule
    val server = ServerRule()

    /**
     * Only selfie sets this, so a test must call selfie before it reads home.
     */
    private lateinit var home: HomeActivity

    /** The selfie camera as my profile's "verify" row opens it. */
    private fun selfie(granted: Boolean = true): CameraDialogFragment {
        // Granting before the activity is built means the camera finds the permission already
        // held. When it is withheld, the dialog asks for it instead, as the denied tests read
        // back.
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // commitNow puts the profile's view in place at once, so the verify row can be found on
        // the next lines.
        home.supportFragmentManager.beginTransaction().replace(ViewIds.flMainContainerMain, ProfileFragment()).commitNow()
        server.idle()
        home.findViewById<View>(ViewIds.tvVerifyProfile).performClick()
        // The click adds the dialog through a pending transaction. Running pending transactions
        // lets the lookup by tag find it; otherwise the cast fails on null.
        home.supportFragmentManager.executePendingTransactions()
        server.idle()
        return home.supportFragmentManager.findFragmentByTag("CameraDialogFragment") as CameraDialogFragment
    }

    /** Delivers the camera thread's result on the main looper until [done]. */
    private fun await(done: () -> Boolean) {
        // 300 rounds of 10 ms real sleep cap the wait at about three seconds of sleep. The sleep
        // gives work on other threads real time to move on, which idling the looper alone does
        // not.
        repeat(300) {
            server.idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("the camera gave no result")
    }

    /** The photo was saved as an image file, and the camera closed. */
    private fun assertPhotoTaken(camera: CameraDialogFragment) {
        // The file is checked only after the dialog has left, so the camera has closed by then.
        await { !camera.isAdded }
        assertTrue(camera.photoFile!!.length() > 0)
    }

    @Test
    fun countdownTakesThePhoto() {
        val camera = selfie()
        // Five simulated seconds are not enough for the countdown, so there is no photo yet. One
        // more second passes it, so the shot falls between the fifth and sixth second.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertNull(camera.photoFile)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertPhotoTaken(camera)
    }

    @Test
    fun captureButtonTakesThePhotoWhichIsSentForVerification() {
        val camera = selfie()
        camera.requireView().findViewById<View>(ViewIds.btnCapture).performClick()
        assertPhotoTaken(camera)
        val sent = home.getString(R.string.st_verification_sent)
        await { ShadowToast.getTextOfLatestToast() == sent }
        // The upload is fetched with a real HTTP GET at the URL built from the photo's file name
        // under verification/. A 200 shows the server holds it.
        val upload = okhttp3.Request.Builder().url(AppUtils.getFileUrl("verification/" + camera.photoFile!!.name)).build()
        assertEquals(200, okhttp3.OkHttpClient().newCall(upload).execute().use { it.code })
    }

    @Test
    fun volumeDownIsTheShutter() {
        val camera = selfie()
        // Only the key-down event is sent, and it alone is expected to fire the shutter.
        camera.requireDialog().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN))
        assertPhotoTaken(camera)
    }

    @Test
    fun cancelClosesTheCameraAndStopsTheCountdown() {
        val camera = selfie()
        camera.requireView().findViewById<View>(ViewIds.ivCancel).performClick()
        // Seven seconds is past the point where the countdown would take a photo, so a null
        // photoFile shows that cancelling also stopped the countdown.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS)
        assertFalse(camera.isAdded)
        assertNull(camera.photoFile)
    }

    @Test
    fun doneBeforeAPhotoClosesTheCameraWithNone() {
        val camera = selfie()
        camera.requireView().findViewById<View>(ViewIds.ivDone).performClick()
        server.idle()
        assertFalse(camera.isAdded)
        assertNull(camera.photoFile)
    }

    @Test
    fun deniedCameraPermissionShowsTheToast() {
        selfie(granted = false)
        val request = shadowOf(home).lastRequestedPermission
        // Only the camera permission is asked for.
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        // The denial goes back with the request code the activity used, as the system would send
        // it.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(home.getString(R.string.androidx_camera_default_config_provider), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anInterruptedPermissionRequestIsTakenAsDenied() {
        selfie(granted = false)
        val request = shadowOf(home).lastRequestedPermission
        // Empty permission and result arrays are what Android returns when a request is
        // interrupted. The same toast as for a denial is expected.
        home.onRequestPermissionsResult(request.requestCode, arrayOf(), intArrayOf())
        assertEquals(home.getString(R.string.androidx_camera_default_config_provider), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun rotationFollowsTheDisplay() {
        val camera = selfie()
        shadowOf(camera.requireView().display).setRotation(Surface.ROTATION_90)
        server.idle()
        // After the display turns to ROTATION_90 and the looper runs, the value read from
        // imageAnalysis is expected to be 270.
        assertEquals(270, camera.imageAnalysis!!.l.b_3)
    }

    @Test
    fun analyzerAveragesTheUnsignedLumaOfThePlane() {
        var luma = 0.0
        // Read as unsigned, the bytes 0, -1, 0, -1 are 0, 255, 0, 255, which average 510 / 4 =
        // 127.5. A signed reading would give -0.5.
        val plane = ByteBuffer.wrap(byteArrayOf(0, -1, 0, -1))
        // The frame is built here: X() returns one entry made from the plane buffer, and close()
        // does nothing. The callback stores the luma the analyzer reports.
        CameraDialogFragment.BrightnessAnalyzer { luma = it }.a(object : i2 {
            override fun X() = arrayOf(i2.a { plane })
            override fun close() {}
        })
        assertEquals(127.5, luma, 0.0)
    }
}
