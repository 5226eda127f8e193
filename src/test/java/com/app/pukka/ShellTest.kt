/*
 * Robolectric tests that start HomeActivity or MessageActivity and move between screens by
 * clicking the views the code wires to them, with server answers delivered by server.idle().
 * home() resets the static selected tab before each launch, because that static outlives a test
 * and the FROM extra must be what decides the tab being checked. settle() runs delayed main-looper
 * work. tap() flushes fragment transactions and server answers before returning whatever now fills
 * the main container. Pushes go through ServerRule.push, which hands a message to the messaging
 * service the way FCM would.
 */
package com.app.pukka

import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.repository.models.Chat
import com.app.pukka.views.activities.HomeActivity
import com.app.pukka.views.activities.MessageActivity
import com.app.pukka.views.adapters.ChatsAdapter
import com.app.pukka.views.dialgofragments.ProfileOptionDialog
import com.app.pukka.views.dialgofragments.RateUsDialog
import com.app.pukka.views.dialgofragments.VideoRecorderFragment
import com.app.pukka.views.fragments.ChatFragment2
import com.app.pukka.views.fragments.EventsListFragment
import com.app.pukka.views.fragments.GroupsFragment
import com.app.pukka.views.fragments.HomeFragment
import com.app.pukka.views.fragments.ProfileFragment
import com.app.pukka.views.fragments.PukkaRubiesFragment
import com.app.pukka.views.fragments.RewardsFragment
import com.app.pukka.views.fragments.SearchFragment
import com.app.pukka.views.fragments.StoriesFragment
import com.app.pukka.views.fragments.SettingsFragment
import com.app.pukka.views.fragments.TabsFragment
import com.app.pukka.views.fragments.UserProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

    /**
     * Signed in as u1; the profile-push test edits that user's stored record.
     */
    @get:Rule
    val server = ServerRule()

    private fun home(from: Int = 1): HomeActivity {
        // Reset to TAB_LIKES so that any other tab seen afterwards was chosen by this launch.
        TabsFragment.selectedTab = TabsFragment.TAB_LIKES
        val intent = Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java).putExtra("FROM", from)
        return Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get().also { settle() }
    }

    @Test
    fun aViewedPushOpensTheViewedTabAndAVerificationTheDashboard() {
        // Launch extra 4 is expected to select the viewed tab, and extra 6 the dashboard; each
        // launch builds a new activity.
        home(from = 4)
        assertEquals(TabsFragment.TAB_VIEWED, TabsFragment.selectedTab)
        home(from = 6)
        assertEquals(TabsFragment.TAB_DASHBOARD, TabsFragment.selectedTab)
    }

    /**
     * Runs main-looper work due within 600 ms of shadowed time, which covers the delays these
     * screens post.
     */
    private fun settle() = ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)

    @Test
    fun theRecordersTextShortcutOpensTheEventsList() {
        val home = home()
        // The recorder is shown as a dialog fragment on the home activity's manager, with an empty
        // tag. Its right toolbar icon replaces the main container with HomeFragment, whose first
        // event comes from the server's data.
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
        // Row 4 of the navigation list expands the settings section. Its rate-us entry opens
        // RateUsDialog, and the dialog's yes button starts a view intent for this app's listing,
        // which the test recognises by the details?id= suffix.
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

    /**
     * Clicks, then forces pending transactions and server answers through, so the returned
     * fragment is the screen that the click put in the main container.
     */
    private fun HomeActivity.tap(host: androidx.fragment.app.Fragment, id: Int): androidx.fragment.app.Fragment {
        host.requireView().findViewById<View>(id).performClick()
        supportFragmentManager.executePendingTransactions()
        server.idle()
        return supportFragmentManager.findFragmentById(ViewIds.flMainContainerMain)!!
    }

    @Test
    fun theHeaderAndTheBarOpenTheirScreensOverTheTabs() {
        val home = home()
        val tabs = home.supportFragmentManager.findFragmentById(ViewIds.flMainContainerMain)!!
        mapOf(
            ViewIds.tvSearch to SearchFragment::class, ViewIds.tvChats to ChatFragment2::class,
            ViewIds.tvGroups to GroupsFragment::class, ViewIds.tvStories to StoriesFragment::class,
            ViewIds.tvEvents to EventsListFragment::class, ViewIds.tvProfile to ProfileFragment::class
        ).forEach { (id, screen) ->
            assertEquals(screen, home.tap(tabs, id)::class)
            // Each screen is placed over the tabs in a way that back undoes, which leaves
            // TabsFragment in the container again.
            home.onBackPressed()
            home.supportFragmentManager.executePendingTransactions()
            assertTrue(home.supportFragmentManager.findFragmentById(ViewIds.flMainContainerMain) is TabsFragment)
        }
        // The chat list is built from the server's conversations, and one of them has Ben as the
        // other user.
        val chats = home.tap(tabs, ViewIds.tvChats) as ChatFragment2
        val rows = (chats.requireView().findViewById<RecyclerView>(ViewIds.recyclerView).adapter as ChatsAdapter).chats
        assertTrue(rows.any { it.receiverName == "Ben" })
    }

    @Test
    fun myProfileOpensMySentGiftsTransactionsAndTheEventsImInterestedIn() {
        val home = home()
        val tabs = home.supportFragmentManager.findFragmentById(ViewIds.flMainContainerMain)!!
        val profile = home.tap(tabs, ViewIds.tvProfile)
        // Each target is checked, then back returns to the profile before the next tap on it.
        assertTrue(home.tap(profile, ViewIds.tvSentGifts) is PukkaRubiesFragment)
        home.onBackPressed()
        home.supportFragmentManager.executePendingTransactions()
        assertTrue(home.tap(profile, ViewIds.tvTransactions) is RewardsFragment)
        home.onBackPressed()
        home.supportFragmentManager.executePendingTransactions()
        // Events opened from the user's own profile are the favourites list.
        assertTrue((home.tap(profile, ViewIds.tvMyEvents) as EventsListFragment).isFavourites)
    }

    @Test
    fun theChatsHeaderOffersTheOtherUsersOptionsAndTheirProfile() {
        // senderId u2 is the other user in this chat; the options dialog's view-profile entry must
        // open a profile with that id as its userId argument.
        val chat = Chat(conversationId = "c1", receiverName = "Ben", senderId = "u2")
        val intent = Intent(RuntimeEnvironment.getApplication(), MessageActivity::class.java).putExtra("userData", chat)
        val activity = Robolectric.buildActivity(MessageActivity::class.java, intent).setup().get()
        server.idle()
        val fragment = activity.supportFragmentManager.findFragmentById(ViewIds.flMessageContainer)!!
        fragment.requireView().findViewById<View>(ViewIds.tvUserName).performClick()
        fragment.childFragmentManager.executePendingTransactions()
        val options = fragment.childFragmentManager.findFragmentByTag("ProfileOptionDialog") as ProfileOptionDialog
        // Lets the options dialog run its delayed work before its entry is tapped.
        settle()
        options.requireView().findViewById<View>(ViewIds.tvViewProfile).performClick()
        activity.supportFragmentManager.executePendingTransactions()
        // The opened profile is found in the activity's main container, not in the message
        // container.
        val profile = activity.supportFragmentManager.findFragmentById(ViewIds.flMainContainerMain) as UserProfileFragment
        assertEquals("u2", profile.requireArguments().getString("userId"))
    }

    @Test
    fun aProfilePushReloadsMyOpenProfile() {
        val home = home()
        val profile = home.tap(home.supportFragmentManager.findFragmentById(ViewIds.flMainContainerMain)!!, ViewIds.tvProfile)
        // Changing the stored record does nothing by itself; the push of type 16 is what makes the
        // open profile fetch the record again.
        server.data("users").single { it.get("_id").asString == "u1" }.addProperty("about", "Climbing today")
        server.push("16")
        assertEquals("Climbing today", profile.requireView().findViewById<TextView>(ViewIds.tvAbout).text.toString())
    }

    @Test
    fun aVerificationShowsOnMyOpenProfileAndOnTheOneItsNotificationOpens() {
        val home = home()
        val profile = home.tap(home.supportFragmentManager.findFragmentById(ViewIds.flMainContainerMain)!!, ViewIds.tvProfile)
        // A push of type 19 carries user JSON. The open profile's verify label follows the
        // verifiedUser value: 0 gives not verified and 1 gives verified.
        server.push("19", """{"_id":"v1","verifiedUser":0}""")
        val verify = profile.requireView().findViewById<TextView>(ViewIds.tvVerifyProfile)
        assertEquals(home.getString(R.string.st_profile_not_verified), verify.text.toString())
        server.push("19", """{"_id":"v1","verifiedUser":1}""")
        assertEquals(home.getString(R.string.st_profile_verified), verify.text.toString())
        // The push also posts a notification whose id is the hash of the pushed _id. Launching the
        // intent saved in its content PendingIntent opens a new HomeActivity on ProfileFragment,
        // which must also show the verified state.
        val notification = shadowOf(home.getSystemService(NotificationManager::class.java)).getNotification("v1".hashCode())
        val opened = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(notification.contentIntent).savedIntent).setup().get().also { settle() }
        val shown = opened.supportFragmentManager.findFragmentById(ViewIds.flMainContainerMain) as ProfileFragment
        assertEquals(home.getString(R.string.st_profile_verified), shown.requireView().findViewById<TextView>(ViewIds.tvVerifyProfile).text.toString())
    }
}
