package com.app.pukka

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.views.activities.HomeActivity
import com.app.pukka.views.dialgofragments.RateUsDialog
import com.app.pukka.views.dialgofragments.VideoRecorderFragment
import com.app.pukka.views.fragments.HomeFragment
import com.app.pukka.views.fragments.SettingsFragment
import com.app.pukka.views.fragments.TabsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Screens reached from the home shell through the controls the code gives them. */
@RunWith(RobolectricTestRunner::class)
class ShellTest {

    @get:Rule
    val server = ServerRule()

    @Before
    fun resetClickTime() {
        androidx.compose.runtime.q2.a_4 = 0L
    }

    private fun home(from: Int = 1): HomeActivity {
        TabsFragment.selectedTab = TabsFragment.TAB_LIKES
        val intent = Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java).putExtra("FROM", from)
        return Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get().also { settle() }
    }

    @Test
    fun aViewedPushOpensTheViewedTabAndAVerificationTheDashboard() {
        home(from = 4)
        assertEquals(TabsFragment.TAB_VIEWED, TabsFragment.selectedTab)
        home(from = 6)
        assertEquals(TabsFragment.TAB_DASHBOARD, TabsFragment.selectedTab)
    }

    private fun settle() = ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)

    @Test
    fun theRecordersTextShortcutOpensTheEventsList() {
        val home = home()
        val recorder = VideoRecorderFragment().also { it.show(home.supportFragmentManager, "") }
        settle()
        recorder.requireView().findViewById<View>(ViewIds.ivToolbarRightIcon).performClick()
        settle()
        val events = home.supportFragmentManager.findFragmentById(ViewIds.flMainContainerMain) as HomeFragment
        assertEquals("Athens meetup", events.adapter.value.events[0].title)
    }

    @Test
    fun theSettingRowOffersRateUsWhichOpensTheStoreListing() {
        val home = home()
        val settings = home.supportFragmentManager.findFragmentById(ViewIds.flNavigation) as SettingsFragment
        val rows = settings.requireView().findViewById<RecyclerView>(ViewIds.rvNavigation)
        rows.findViewHolderForAdapterPosition(4)!!.itemView.findViewById<View>(ViewIds.viewClick).performClick()
        assertEquals(View.VISIBLE, settings.requireView().findViewById<View>(ViewIds.llSettings).visibility)
        settings.requireView().findViewById<View>(ViewIds.tvRateUs).performClick()
        settings.childFragmentManager.executePendingTransactions()
        val dialog = settings.childFragmentManager.fragments.filterIsInstance<RateUsDialog>().single()
        dialog.requireView().findViewById<View>(ViewIds.btnYes).performClick()
        val store = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertTrue(store.dataString!!.endsWith("details?id=" + home.packageName))
    }
}
