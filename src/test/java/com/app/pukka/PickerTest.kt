package com.app.pukka

import android.Manifest
import android.view.View
import androidx.viewpager.widget.ViewPager
import android.view.ViewGroup
import com.anilokcun.uwmediapicker.UwMediaPicker
import com.app.pukka.repository.models.NsfwImages
import com.app.pukka.views.activities.HomeActivity
import com.app.pukka.views.adapters.NsfwImagesPagerAdapter
import com.app.pukka.views.dialgofragments.ImageSourceDialog
import com.app.pukka.views.fragments.CameraPreviewFragment
import com.app.pukka.views.fragments.EventCreateFragment
import com.app.pukka.views.fragments.NsfwFilterHost
import com.app.pukka.views.fragments.NsfwImageFilter
import com.app.pukka.views.fragments.NsfwImageFragment
import org.junit.After
import org.junit.Assert.assertEquals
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

/** Image picking (ShareToFragment, as the event form uses it) and NSFW images. */
@RunWith(RobolectricTestRunner::class)
class PickerTest {

    @get:Rule
    val server = ServerRule()

    private lateinit var home: HomeActivity

    @After
    fun pickNothing() {
        UwMediaPicker.testPickedPaths = null
    }

    private fun eventForm(): EventCreateFragment {
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val form = EventCreateFragment()
        home.supportFragmentManager.beginTransaction().replace(ViewIds.flMainContainerMain, form).commitNow()
        return form
    }

    /** Opens the picture-source chooser and taps [option] in it. */
    private fun choose(form: EventCreateFragment, option: Int) {
        form.requireView().findViewById<View>(ViewIds.ivAddImage).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(option).performClick()
        server.idle()
    }

    /** Taps done in the confirm dialog. */
    private fun confirm() {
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
        val camera = form.childFragmentManager.fragments.single() as CameraPreviewFragment
        camera.requireView().findViewById<View>(ViewIds.cameraButton).performClick()
        server.idle()
        assertFalse(camera.isAdded)
        confirm()
        assertEquals(1, form.imgList.size)
        assertTrue(File(form.imgList[0]).length() > 0)
    }

    @Test
    fun nsfwFilterDropsExcludedNames() {
        val host = NsfwFilterHost().apply { excludedImageNames = setOf("a") }
        val kept = listOf(NsfwImages("a"), NsfwImages("b")).filter(NsfwImageFilter(host))
        assertEquals(listOf("b"), kept.map { it.name })
    }

    @Test
    fun nsfwPagerCoversFlaggedImagesAndKeepsTheCallersList() {
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val known = arrayListOf(NsfwImages("a", false))
        val pager = ViewPager(home).apply { id = View.generateViewId() }
        home.findViewById<ViewGroup>(android.R.id.content).addView(pager)
        pager.adapter = NsfwImagesPagerAdapter(home.supportFragmentManager, arrayListOf("a", "b"), known, NsfwImages("b", true))
        server.idle()
        val covers = home.supportFragmentManager.fragments.filterIsInstance<NsfwImageFragment>()
            .sortedBy { it.requireArguments().getInt("position") }
            .map { it.requireView().findViewById<View>(ViewIds.viewNsfw).visibility }
        assertEquals(listOf(View.GONE, View.VISIBLE), covers)
        assertEquals(1, known.size)
    }
}
