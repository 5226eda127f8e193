/*
 * Exercises the event form's image picking in Robolectric: gallery and in-app camera picks, the
 * legacy activity-result paths, a denied permission, the upload helper, and the NSFW filter and
 * pager. Most tests build HomeActivity through eventForm, tap the add-image view and a source
 * option through choose, wait for ImageSourceDialog with await and press done in confirm, after
 * which form.imgList holds the chosen paths. UwMediaPicker.testPickedPaths and the companion's
 * picked file are static state shared across tests, so the first is reset after each test and the
 * second must be written before the Gallery provider is queried.
 */
package com.app.pukka

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.anilokcun.uwmediapicker.UwMediaPicker
import com.app.pukka.repository.models.NsfwImages
import com.app.pukka.utils.AppUtils
import com.app.pukka.utils.ImageUploader
import com.app.pukka.views.activities.HomeActivity
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.adapters.NsfwImagesPagerAdapter
import com.app.pukka.views.dialgofragments.ImageSourceDialog
import com.app.pukka.views.fragments.CameraPreviewFragment
import com.app.pukka.views.fragments.EventCreateFragment
import com.app.pukka.views.fragments.NsfwFilterHost
import com.app.pukka.views.fragments.NsfwImageFilter
import com.app.pukka.views.fragments.NsfwImageFragment
import org.junit.After
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.fail
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.IOException

/** Image picking (ShareToFragment, as the event form uses it) and NSFW images. */
@RunWith(RobolectricTestRunner::class)
class PickerTest {

    @get:Rule
    val server = ServerRule()

    /**
     * Set by eventForm or directly by a test; confirm and await read it, so they only work after
     * an activity has been built.
     */
    private lateinit var home: HomeActivity

    companion object {
        /**
         * Static so the Gallery provider, which Robolectric instantiates from its class, can reach
         * the file the test wrote; only legacyPickIsPreparedThenConfirmed assigns it.
         */
        lateinit var picked: File
    }

    @After
    fun pickNothing() {
        // Clears the static pick list so one gallery test's paths cannot reach the next test's
        // picker.
        UwMediaPicker.testPickedPaths = null
    }

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Permissions are granted before the activity is built, and commitNow makes the form's view
     * exist on return. Passing only CAMERA, as deniedStorageShowsTheError does, leaves
     * READ_MEDIA_IMAGES ungranted.
     */
    private fun eventForm(vararg granted: String = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)): EventCreateFragment {
        shadowOf(app).grantPermissions(*granted)
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val form = EventCreateFragment()
        home.supportFragmentManager.beginTransaction().replace(ViewIds.flMainContainerMain, form).commitNow()
        return form
    }

    /** Opens the picture-source chooser and taps [option] in it. */
    private fun choose(form: EventCreateFragment, option: Int) {
        form.requireView().findViewById<View>(ViewIds.ivAddImage).performClick()
        // The chooser is reached through the most recently shown Dialog rather than the fragment
        // manager.
        ShadowDialog.getLatestDialog().findViewById<View>(option).performClick()
        server.idle()
    }

    /** Runs the main looper until the background work has delivered [done]. */
    private fun await(done: () -> Boolean) {
        // Polls up to 300 times with 10 ms sleeps, about three seconds in all, idling between
        // polls; fail ends the test if done never turns true.
        repeat(300) {
            server.idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("no result")
    }

    /** Taps done in the confirm dialog. */
    private fun confirm() {
        await { home.supportFragmentManager.fragments.any { it is ImageSourceDialog } }
        // single() also fails the test unless exactly one confirm dialog is attached.
        val dialog = home.supportFragmentManager.fragments.filterIsInstance<ImageSourceDialog>().single()
        dialog.requireView().findViewById<View>(ViewIds.ivDone).performClick()
        server.idle()
    }

    @Test
    fun twoGalleryImagesReachTheForm() {
        UwMediaPicker.testPickedPaths = listOf("/p/a.png", "/p/b.png")
        val form = eventForm()
        choose(form, ViewIds.tvGallery)
        confirm()
        assertEquals(listOf("/p/a.png", "/p/b.png"), form.imgList)
    }

    @Test
    fun inAppCameraPhotoReachesTheForm() {
        val form = eventForm()
        choose(form, ViewIds.tvCamera)
        // Choosing the camera leaves CameraPreviewFragment as the form's only child fragment;
        // single() fails on none or several.
        val camera = form.childFragmentManager.fragments.single() as CameraPreviewFragment
        camera.requireView().findViewById<View>(ViewIds.cameraButton).performClick()
        server.idle()
        // After the shutter the preview must already be removed before the confirm dialog is
        // awaited.
        assertFalse(camera.isAdded)
        confirm()
        assertEquals(1, form.imgList.size)
        // The path must point at a real, non-empty file, not at an input path passed through.
        assertTrue(File(form.imgList[0]).length() > 0)
    }

    @Test
    fun aFormUnderAnotherTakesNoneOfItsCameraPhotos() {
        val under = eventForm()
        val form = EventCreateFragment()
        // A second form is put over the first in the same container; only the top form may receive
        // the photo.
        ViewInflater.replaceFragment(home, null, ViewIds.flMainContainerMain, form, R.animator.slide_right_in, R.animator.slide_right_out, false)
        server.idle()
        choose(form, ViewIds.tvCamera)
        (form.childFragmentManager.fragments.single() as CameraPreviewFragment).requireView().findViewById<View>(ViewIds.cameraButton).performClick()
        server.idle()
        confirm()
        assertEquals(1, form.imgList.size)
        assertTrue(under.imgList.isEmpty())
    }

    @Test
    fun aTallPictureFillsItsConfirmPage() {
        val tall = File(app.cacheDir, "tall.jpg")
        // A 20 by 40 bitmap, taller than wide, written as JPEG so the dialog has a real image to
        // decode.
        tall.outputStream().use { Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        UwMediaPicker.testPickedPaths = listOf(tall.absolutePath)
        choose(eventForm(), ViewIds.tvGallery)
        await { home.supportFragmentManager.fragments.any { it is ImageSourceDialog } }
        val dialog = home.supportFragmentManager.fragments.filterIsInstance<ImageSourceDialog>().single()
        // The first row of the confirm list; its ImageView is awaited until a bitmap is loaded, so
        // the scale type is checked on the shown picture.
        val image = dialog.requireView().findViewById<RecyclerView>(ViewIds.rvMedia).getChildAt(0).findViewById<ImageView>(ViewIds.ivImage)
        await { image.drawable is BitmapDrawable }
        assertEquals(ImageView.ScaleType.CENTER_CROP, image.scaleType)
    }

    @Test
    fun deniedStorageShowsTheError() {
        val form = eventForm(Manifest.permission.CAMERA)
        choose(form, ViewIds.tvGallery)
        val request = shadowOf(home).lastRequestedPermission
        // Only the storage permission is requested, because eventForm granted just CAMERA.
        assertEquals(listOf(Manifest.permission.READ_MEDIA_IMAGES), request.requestedPermissions.toList())
        // The denial goes back through the activity with the request code the shadow recorded.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        server.idle()
        assertEquals(home.getString(R.string.enable_storage_permission), home.findViewById<TextView>(R.id.snackbar_text).text.toString())
    }

    @Test
    fun legacyMultiPickReachesTheForm() {
        val form = eventForm()
        val picked = ClipData.newRawUri("", Uri.fromFile(File("/p/a.png")))
        picked.addItem(ClipData.Item(Uri.fromFile(File("/p/b.png"))))
        // Calls onActivityResult directly with request code 1243 and a ClipData of two file URIs,
        // bypassing any picker; the paths come back in clip order.
        form.onActivityResult(1243, Activity.RESULT_OK, Intent().apply { clipData = picked })
        assertEquals(listOf("/p/a.png", "/p/b.png"), form.imgList)
    }

    /** The media store of the legacy gallery pick: every image is [picked]. */
    class Gallery : ContentProvider() {
        override fun onCreate() = true
        /**
         * Ignores projection, selection and order and answers every query with one row holding
         * only the DATA column, so any URI under this authority resolves to picked.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { addRow(arrayOf(picked.absolutePath)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun legacyPickIsPreparedThenConfirmed() {
        picked = File(app.cacheDir, "picked.jpg")
        picked.outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        Robolectric.setupContentProvider(Gallery::class.java, "media")
        val form = eventForm()
        form.onActivityResult(192, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/images/media/1")))
        confirm()
        val prepared = File(form.imgList.single())
        // The form works on a prepared copy, so the result must be a different file from the one
        // picked, and non-empty.
        assertNotEquals(picked, prepared)
        assertTrue(prepared.length() > 0)
    }

    @Test
    fun uploaderPutsTheImageOnTheServer() {
        val file = File(app.cacheDir, "up.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        var uploaded: String? = null
        // The callback may fire later; await polls uploaded, and a failure ends the test through
        // fail.
        ImageUploader(app).upload(file, "event_images", object : ImageUploader.UploadCallback {
            override fun onUploaded(file: File, url: String) { uploaded = url }
            override fun onUploadFailed(file: File, error: IOException) = fail(error.message)
        })
        await { uploaded != null }
        // The URL is built from the folder and file name, as AppUtils.getFileUrl makes it.
        assertEquals(AppUtils.getFileUrl("event_images/up.jpg"), uploaded)
        // A plain OkHttp client fetches the URL to check that the three written bytes are served
        // back.
        val served = OkHttpClient().newCall(Request.Builder().url(uploaded!!).build()).execute().body!!.bytes()
        assertArrayEquals(byteArrayOf(1, 2, 3), served)
    }

    @Test
    fun nsfwFilterDropsExcludedNames() {
        val host = NsfwFilterHost().apply { excludedImageNames = setOf("a") }
        // NsfwImageFilter serves directly as the predicate, checking names against the host's
        // excluded set.
        val kept = listOf(NsfwImages("a"), NsfwImages("b")).filter(NsfwImageFilter(host))
        assertEquals(listOf("b"), kept.map { it.name })
    }

    @Test
    fun nsfwPagerCoversFlaggedImagesAndKeepsTheCallersList() {
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val known = arrayListOf(NsfwImages("a", false))
        val pager = ViewPager(home).apply { id = View.generateViewId() }
        home.findViewById<ViewGroup>(android.R.id.content).addView(pager)
        // The adapter gets the names a and b, the caller's list with an unflagged a, and a flagged
        // b.
        pager.adapter = NsfwImagesPagerAdapter(home.supportFragmentManager, arrayListOf("a", "b"), known, NsfwImages("b", true))
        server.idle()
        // Covers are ordered by each fragment's position argument, so the check does not depend on
        // fragment manager order.
        val covers = home.supportFragmentManager.fragments.filterIsInstance<NsfwImageFragment>()
            .sortedBy { it.requireArguments().getInt("position") }
            .map { it.requireView().findViewById<View>(ViewIds.viewNsfw).visibility }
        assertEquals(listOf(View.GONE, View.VISIBLE), covers)
        // The adapter must not add b to the caller's list.
        assertEquals(1, known.size)
    }
}
