package com.app.pukka

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.KeyEvent
import android.view.Surface
import android.view.View
import androidx.camera.core.i2
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.app.pukka.views.activities.HomeActivity
import com.app.pukka.views.dialgofragments.CameraDialogFragment.CameraDialogFragment
import com.app.pukka.views.fragments.FilePreviewFragment
import com.app.pukka.views.fragments.FileSaveFragment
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
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit

/** The selfie camera (CameraDialogFragment on the CameraX stand-in) and the file save step. */
@RunWith(RobolectricTestRunner::class)
class CameraTest {

    @get:Rule
    val server = ServerRule()

    /** The fragment that opened the camera: it keeps the "Camera_Image" path it is given. */
    class Target : Fragment() {
        var path: String? = null
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            path = data?.getStringExtra("Camera_Image")
        }
    }

    private lateinit var home: HomeActivity
    private val target = Target()

    private fun selfie(granted: Boolean = true): CameraDialogFragment {
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.supportFragmentManager.beginTransaction().add(target, "target").commitNow()
        val camera = CameraDialogFragment()
        camera.setTargetFragment(target, 7)
        camera.show(home.supportFragmentManager, "camera")
        server.idle()
        return camera
    }

    /** Delivers the camera thread's result on the main looper until [done]. */
    private fun await(done: () -> Boolean) {
        repeat(300) {
            server.idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("the camera gave no result")
    }

    /** The photo reached the target as an existing image file, and the camera closed. */
    private fun assertPhotoTaken(camera: CameraDialogFragment) {
        await { target.path != null }
        assertEquals(camera.photoFile!!.absolutePath, target.path)
        assertTrue(File(target.path!!).length() > 0)
        assertFalse(camera.isAdded)
    }

    @Test
    fun countdownTakesThePhotoForTheTarget() {
        val camera = selfie()
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertNull(target.path)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertPhotoTaken(camera)
    }

    @Test
    fun captureButtonTakesThePhoto() {
        val camera = selfie()
        camera.requireView().findViewById<View>(ViewIds.btnCapture).performClick()
        assertPhotoTaken(camera)
    }

    @Test
    fun volumeDownIsTheShutter() {
        val camera = selfie()
        camera.requireDialog().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN))
        assertPhotoTaken(camera)
    }

    @Test
    fun cancelClosesTheCameraAndStopsTheCountdown() {
        val camera = selfie()
        camera.requireView().findViewById<View>(ViewIds.ivCancel).performClick()
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS)
        assertFalse(camera.isAdded)
        assertNull(target.path)
    }

    @Test
    fun deniedCameraPermissionShowsTheToast() {
        selfie(granted = false)
        val request = shadowOf(home).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(home.getString(R.string.androidx_camera_default_config_provider), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun rotationFollowsTheDisplay() {
        val camera = selfie()
        shadowOf(camera.requireView().display).setRotation(Surface.ROTATION_90)
        server.idle()
        assertEquals(270, camera.imageAnalysis!!.l.b_3)
    }

    @Test
    fun analyzerAveragesTheUnsignedLumaOfThePlane() {
        var luma = 0.0
        val plane = ByteBuffer.wrap(byteArrayOf(0, -1, 0, -1))
        CameraDialogFragment.BrightnessAnalyzer { luma = it }.a(object : i2 {
            override fun X() = arrayOf(i2.a { plane })
            override fun close() {}
        })
        assertEquals(127.5, luma, 0.0)
    }

    @Test
    fun savedFilesOpenInThePreview() {
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val save = FileSaveFragment().apply { arguments = bundleOf("image" to arrayListOf("/p/a.jpg"), "from" to "story") }
        save.show(home.supportFragmentManager, "save")
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        val preview = home.supportFragmentManager.findFragmentById(ViewIds.flMainContainerMain) as FilePreviewFragment
        assertEquals(listOf("/p/a.jpg"), preview.requireArguments().getStringArrayList("image"))
        assertEquals("story", preview.requireArguments().getString("from"))
        assertFalse(save.isAdded)
    }
}
