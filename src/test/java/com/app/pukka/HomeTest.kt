/*
 * Robolectric tests for the login flow in MainActivity, the HomeActivity tab shell with its
 * dashboard and filters, the SettingsFragment drawer in flNavigation, and CustomErrorActivity.
 * Login starts from InstagramLoginFragment.onRedirect with a code, and the server rule's answer
 * decides whether the next screen is the birthday form or the welcome screen. Static state shared
 * across tests, TabsFragment.selectedTab and ApplicationGlobal.ACCESS_TOKEN, is reset by the
 * helpers before each activity is built. Main-looper time is advanced by fixed amounts so posted
 * or delayed UI work runs before a view is tapped or checked.
 */
package com.app.pukka

import android.content.Intent
import android.net.Uri
import android.os.Process
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cat.ereza.customactivityoncrash.config.CaocConfig
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.viewmodels.UserActivityViewModel
import com.app.pukka.views.activities.CustomErrorActivity
import com.app.pukka.views.activities.HomeActivity
import com.app.pukka.views.activities.MainActivity
import com.app.pukka.views.activities.SplashActivity
import com.app.pukka.views.activities.SubscriptionActivity
import com.app.pukka.views.fragments.BirthdayFragment
import com.app.pukka.views.fragments.DashBoardFragment
import com.app.pukka.views.fragments.InstagramLoginFragment
import com.app.pukka.views.fragments.LoginSuccessFragment
import com.app.pukka.views.fragments.SettingsFragment
import com.app.pukka.views.fragments.SettingsMapFragment
import com.app.pukka.views.fragments.FilterPickerFragment
import com.app.pukka.views.dialgofragments.ProgressDialogFragment
import com.app.pukka.views.dialgofragments.BanCountriesDialog
import com.app.pukka.views.dialgofragments.ConfirmDialogFragment2
import com.app.pukka.views.fragments.TabsFragment
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast
import java.util.Calendar
import java.util.concurrent.TimeUnit

/** The home shell, the login screens, the drawer menu and settings, and the crash screen. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {

    /**
     * A new rule instance is created for each test. Its store is read through server.data and
     * stopped through server.server.shutdown().
     */
    @get:Rule
    val server = ServerRule()

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The extras lambda runs on the intent after "FROM" is set, so a test can add more extras.
     */
    private fun home(from: Int = 1, extras: Intent.() -> Unit = {}): HomeActivity {
        // selectedTab is static and persists between tests, and
        // theFromExtraAndTheTabsSelectTheirScreens changes it. Resetting it keeps each home start
        // the same.
        TabsFragment.selectedTab = TabsFragment.TAB_DASHBOARD
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java).putExtra("FROM", from).apply(extras)).setup().get()
        // Advancing the main looper by 600 ms runs the work the activity posts with a delay during
        // startup.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        return home
    }

    /**
     * This returns the fragment in the main container, and the !! fails the test if the container
     * is empty.
     */
    private fun FragmentActivity.screen() = supportFragmentManager.findFragmentById(ViewIds.flMainContainerMain)!!

    private fun loginWith(code: String): MainActivity {
        // An empty token makes MainActivity start at the Instagram login screen, which the cast
        // below depends on.
        ApplicationGlobal.ACCESS_TOKEN = ""
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // onRedirect returns true when it handles the redirect URI. The code picks the server's
        // answer: "code-new" leads to the birthday form, "code-anna" to the welcome screen, and
        // "code-typo" to an error.
        assertTrue((main.screen() as InstagramLoginFragment).onRedirect(Uri.parse(InstagramLoginFragment.REDIRECT_URI + "?code=$code")))
        server.idle()
        return main
    }

    @Test
    fun loginThroughMainActivityOpensHome() {
        val main = loginWith("code-anna")
        val welcome = main.screen() as LoginSuccessFragment
        // A successful login stores the server's token in ApplicationGlobal.
        assertTrue(ApplicationGlobal.ACCESS_TOKEN.startsWith("token-"))
        welcome.requireView().findViewById<View>(ViewIds.btnContinue).performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        // The home screen is started with FROM 1, the same value home() uses by default.
        assertEquals(1, next.getIntExtra("FROM", 0))
    }

    /** The date of birth picked in the new user's birthday screen. */
    private fun BirthdayFragment.pick(year: Int, month: Int, day: Int) {
        // Tapping the date field opens a dialog holding the day picker.
        requireView().findViewById<View>(ViewIds.etDob).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        // Calendar months are zero-based, so callers pass Calendar constants. The time is fixed at
        // 12:00.
        sheet.findViewById<SingleDateAndTimePicker>(ViewIds.single_day_picker).date =
            Calendar.getInstance().apply { set(year, month, day, 12, 0) }.time
        sheet.findViewById<View>(ViewIds.btnConfirm).performClick()
        // Confirm must close the sheet whether or not the age is accepted.
        assertTrue(!sheet.isShowing)
    }

    /** The first country the picker finds for [query], picked. */
    private fun MainActivity.pickCountry(query: String) {
        findViewById<View>(ViewIds.tvCountryCode).performClick()
        // Without this, the dialog fragment added by the tap is not yet attached when it is looked
        // up by tag.
        supportFragmentManager.executePendingTransactions()
        val picker = supportFragmentManager.findFragmentByTag("CountryCodesDialogFragment")!!.requireView()
        picker.findViewById<EditText>(ViewIds.etSearch).setText(query)
        val rows = picker.findViewById<RecyclerView>(ViewIds.rvCountries)
        // measure(0, 0) passes UNSPECIFIED specs, and the layout call then sets bounds of 1080 by
        // 2000 so rows are created.
        rows.measure(0, 0); rows.layout(0, 0, 1080, 2000)
        // Lets the filtered list update after the search text changes.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        // getChildAt(0) takes the first laid-out row, which is the picker's first match for the
        // query.
        rows.getChildAt(0).findViewById<View>(ViewIds.llParent).performClick()
    }

    @Test
    fun aNewUserGivesADateOfBirthAndAnAgeUnder18IsRefused() {
        val main = loginWith("code-new")
        val birthday = main.screen() as BirthdayFragment
        // January 1st of the year 17 years before the current one gives an age of at most 17, so
        // the date is refused.
        birthday.pick(Calendar.getInstance().get(Calendar.YEAR) - 17, Calendar.JANUARY, 1)
        // The refused date is not kept, and dob stays empty.
        assertEquals("", birthday.dob)
        assertEquals(app.getString(R.string.invalid_age), ShadowToast.getTextOfLatestToast())
        birthday.pick(2004, Calendar.DECEMBER, 30)
        // The field shows the date as day/month/year, while the saved profile stores it as
        // year-month-day.
        assertEquals("30/12/2004", birthday.requireView().findViewById<EditText>(ViewIds.etDob).text.toString())
        birthday.requireView().findViewById<View>(ViewIds.btnNext).performClick()
        server.idle()
        assertTrue(main.screen() is LoginSuccessFragment)
        assertEquals("2004-12-30", server.data("users").first { it["instagramId"].asString == "ig-newcomer" }["dob"].asString)
    }

    @Test
    fun aMistypedCodesErrorIsNotShownAgainOnTheBirthdayScreen() {
        val main = loginWith("code-typo")
        // The same login fragment gets a valid new-user code after the failed one.
        assertTrue((main.screen() as InstagramLoginFragment).onRedirect(Uri.parse(InstagramLoginFragment.REDIRECT_URI + "?code=code-new")))
        server.idle()
        val birthday = main.screen() as BirthdayFragment
        // The error from the first attempt must not appear as a dialog on the birthday screen.
        assertEquals(null, birthday.childFragmentManager.findFragmentByTag("ConfirmDialogFragment2"))
    }

    @Test
    fun aNewUserPicksGreecesDialCode() {
        val main = loginWith("code-new")
        main.pickCountry("Greece")
        assertEquals("+30", main.findViewById<TextView>(ViewIds.tvCountryCode).text)
    }

    @Test
    fun aCountryTheServerRefusesShowsTheBanDialogWhichOnlyOkCloses() {
        val main = loginWith("code-new")
        val birthday = main.screen() as BirthdayFragment
        // Searching by dial code picks the country that the server then refuses when the profile
        // is saved.
        main.pickCountry("+850")
        birthday.pick(2004, Calendar.DECEMBER, 30)
        birthday.requireView().findViewById<View>(ViewIds.btnNext).performClick()
        server.idle()
        val ban = main.supportFragmentManager.findFragmentByTag("BanCountriesDialog") as BanCountriesDialog
        // Because it is not cancelable, back or an outside touch cannot dismiss it, and only its
        // button closes it.
        assertFalse(ban.isCancelable)
        assertTrue(main.screen() is BirthdayFragment)
        // Lets the dialog's delayed setup run before its button is tapped.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        ban.requireView().findViewById<View>(ViewIds.btnSubmit).performClick()
        main.supportFragmentManager.executePendingTransactions()
        assertFalse(ban.isAdded)
    }

    @Test
    fun aFailedProfileSaveIsToldInTheMessageDialogWhichOkCloses() {
        val main = loginWith("code-new")
        val birthday = main.screen() as BirthdayFragment
        birthday.pick(2004, Calendar.DECEMBER, 30)
        // With the server stopped, the profile save fails, which the screen reports as no
        // internet.
        server.server.shutdown()
        birthday.requireView().findViewById<View>(ViewIds.btnNext).performClick()
        server.idle()
        val message = birthday.childFragmentManager.findFragmentByTag("ConfirmDialogFragment2") as ConfirmDialogFragment2
        assertEquals(app.getString(R.string.no_internet), message.requireView().findViewById<TextView>(ViewIds.tvMessage).text)
        message.requireView().findViewById<View>(ViewIds.btnYes).performClick()
        birthday.childFragmentManager.executePendingTransactions()
        assertFalse(message.isAdded)
    }

    @Test
    fun everyFilterOpensFromTheDashboardAndNarrowsItsUsers() {
        val home = home()
        // This looks the DashBoardFragment up again on each call, inside the TabsFragment's child
        // fragments.
        fun dashboard() = (home.screen() as TabsFragment).childFragmentManager.fragments.filterIsInstance<DashBoardFragment>().single()
        // Lays the list out before each lookup, so positions bound after a data change have
        // holders.
        fun RecyclerView.row(i: Int): View { measure(0, 0); layout(0, 0, 1080, 2000); return findViewHolderForAdapterPosition(i)!!.itemView }
        // Each tap first runs delayed UI work, then clicks, then applies fragment transactions and
        // waits for requests. The next screen is in place before the test looks it up.
        fun tap(view: View) { ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS); view.performClick(); home.supportFragmentManager.executePendingTransactions(); server.idle() }
        assertEquals(listOf("u2", "u3", "u4"), dashboard().nearByAdapter.users.map { it._id })
        tap(dashboard().requireView().findViewById(ViewIds.ivFilter))
        // The filter list replaces the tabs in the main container. Its progress bar is hidden once
        // the filters have loaded.
        val filters = home.screen() as ProgressDialogFragment
        assertEquals(View.GONE, filters.requireView().findViewById<View>(ViewIds.pbBar).visibility)
        tap(filters.requireView().findViewById<RecyclerView>(ViewIds.rvFilters).row(1))
        val picker = home.screen() as FilterPickerFragment
        tap(picker.requireView().findViewById<RecyclerView>(ViewIds.rvFilterOption).row(0))
        tap(picker.requireView().findViewById(ViewIds.btnApply))
        // Applying in the picker returns to the filter list, where row 1 now shows the chosen
        // option.
        assertEquals("Music", filters.requireView().findViewById<RecyclerView>(ViewIds.rvFilters).row(1).findViewById<TextView>(ViewIds.tvName).text)
        tap(filters.requireView().findViewById(ViewIds.btnApply))
        // Applying the filters reloads the dashboard with only the users that match.
        assertEquals(listOf("u2"), dashboard().nearByAdapter.users.map { it._id })
    }

    @Test
    fun theSettingsMapRowOpensTheMap() {
        val home = home()
        val settings = home.supportFragmentManager.findFragmentById(ViewIds.flNavigation) as SettingsFragment
        // Opens drawer item 4 through its listener, which makes the map row available to tap.
        settings.navigationItemsClickListener.onItemClick(4)
        settings.requireView().findViewById<View>(ViewIds.tvMap).performClick()
        home.supportFragmentManager.executePendingTransactions()
        val map = home.screen() as SettingsMapFragment
        // Gives the map fragment 100 ms to show its map container.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertEquals(View.VISIBLE, map.requireView().findViewById<View>(ViewIds.fgGoogleMap).visibility)
    }

    @Test
    fun theFromExtraAndTheTabsSelectTheirScreens() {
        val home = home(from = 3)
        val tabs = home.screen() as TabsFragment
        val pager = tabs.requireView().findViewById<ViewPager>(ViewIds.viewPager)
        // FROM 3 opens the pager on the likes tab.
        assertEquals(TabsFragment.TAB_LIKES, pager.currentItem)
        tabs.requireView().findViewById<TabLayout>(ViewIds.tabLayout).getTabAt(TabsFragment.TAB_VIEWED)!!.select()
        // Selecting a tab writes the static selectedTab.
        assertEquals(TabsFragment.TAB_VIEWED, TabsFragment.selectedTab)
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(home)
            .sendBroadcast(Intent("broadcastIntent").putExtra("type", 5))
        server.idle()
        assertEquals(TabsFragment.TAB_DASHBOARD, pager.currentItem)
        val dashboard = tabs.childFragmentManager.fragments.filterIsInstance<DashBoardFragment>().single()
        val blink = dashboard.liveFlashOn
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        // liveFlashOn toggles on a timer, so 500 ms later it must differ from the value read
        // before.
        assertNotEquals(blink, dashboard.liveFlashOn)
    }

    @Test
    fun drawerRowsOpenTheirScreens() {
        val home = home()
        val settings = home.supportFragmentManager.findFragmentById(ViewIds.flNavigation) as SettingsFragment
        val rows = settings.requireView().findViewById<RecyclerView>(ViewIds.rvNavigation)
        fun row(i: Int) = rows.findViewHolderForAdapterPosition(i)!!.itemView
        fun tap(i: Int) = row(i).findViewById<View>(ViewIds.viewClick).performClick()
        assertEquals(app.getString(R.string.st_upgrade), row(6).findViewById<TextView>(ViewIds.tvFeature).text)
        tap(0)
        // nextStartedActivity removes the intent it returns, so each assertion sees only the start
        // caused by the tap before it.
        assertEquals(SettingsFragment.WEB_PAGES_URL + "features", shadowOf(home).nextStartedActivity.dataString)
        tap(6)
        assertEquals(SubscriptionActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        tap(1)
        // Tapping row 1 expands a nested list inside that row instead of starting anything.
        val tips = row(1).findViewById<RecyclerView>(ViewIds.rvItems)
        assertEquals(View.VISIBLE, tips.visibility)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        tips.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(SettingsFragment.WEB_PAGES_URL + "covid", shadowOf(home).nextStartedActivity.dataString)
        tap(5)
        server.idle()
        // The rewards screen is checked by class name, because the test has no import of its type.
        assertEquals("RewardsFragment2", home.screen().javaClass.simpleName)
    }

    @Test
    fun settingsLogOutReturnsToTheLogin() {
        val home = home()
        val settings = home.supportFragmentManager.findFragmentById(ViewIds.flNavigation) as SettingsFragment
        settings.requireView().findViewById<View>(ViewIds.tvLogout).performClick()
        val next = shadowOf(home).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals("", ApplicationGlobal.ACCESS_TOKEN)
        // Logging out clears the token and the logged-in flag in the "Kaimzz" preferences.
        assertTrue(!app.getSharedPreferences("Kaimzz", 0).getBoolean("isLogined", false))
    }

    @Test
    fun choosingSpanishShowsTheScreenInSpanishAlsoAfterANewStart() {
        // The controller is kept, so controller.get() gives the activity in use after the language
        // change.
        val controller = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java).putExtra("FROM", 1)).setup()
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        fun settings(home: HomeActivity) = (home.supportFragmentManager.findFragmentById(ViewIds.flNavigation) as SettingsFragment).requireView()
        // Row 4 opens the language list, and position 3 in that list is the choice tested here.
        settings(controller.get()).findViewById<RecyclerView>(ViewIds.rvNavigation).findViewHolderForAdapterPosition(4)!!.itemView.findViewById<View>(ViewIds.viewClick).performClick()
        ShadowLooper.idleMainLooper()
        settings(controller.get()).findViewById<RecyclerView>(ViewIds.rvLanguages).findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("Cerrar sesión", settings(controller.get()).findViewById<TextView>(ViewIds.tvLogout).text)
        // A freshly built home also shows Spanish text, so the language choice outlives the
        // activity.
        assertEquals("Cerrar sesión", settings(home()).findViewById<TextView>(ViewIds.tvLogout).text)
    }

    @Test
    fun backFromANotificationOpensHome() {
        // Opened from a notification, the home screen handles back by starting a new home instead
        // of just closing.
        val home = home { putExtra("isFromNotification", true) }
        home.onBackPressed()
        val next = shadowOf(home).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        // The mask keeps only the CLEAR_TASK bit, so other flags on the intent do not affect the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }

    private fun crashScreen(): CustomErrorActivity {
        // The restart target and the stack trace are passed under the crash library's own extra
        // keys, as the library expects.
        val config = CaocConfig.Builder.create().restartActivity(SplashActivity::class.java).get()
        val intent = Intent(app, CustomErrorActivity::class.java)
            .putExtra("cat.ereza.customactivityoncrash.EXTRA_CONFIG", config)
            .putExtra("cat.ereza.customactivityoncrash.EXTRA_STACK_TRACE", "java.lang.IllegalStateException: boom")
        return Robolectric.buildActivity(CustomErrorActivity::class.java, intent).setup().get()
    }

    /** Clicks [button], catching the System.exit it ends with; returns the exit status. */
    @Suppress("DEPRECATION", "removal")
    private fun exitStatusOfClick(button: View): Int? {
        // Stays null when the click never calls System.exit.
        var status: Int? = null
        val previous = System.getSecurityManager()
        // checkPermission is overridden to allow everything, so installing this manager breaks
        // nothing else. checkExit records the code and throws, which stops the JVM from exiting.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission) {}
            override fun checkExit(code: Int) {
                status = code
                throw SecurityException("exit")
            }
        })
        try {
            button.performClick()
        } catch (e: SecurityException) {
        } finally {
            // The finally block restores the previous manager even if the click throws something
            // else.
            System.setSecurityManager(previous)
        }
        return status
    }

    @Test
    fun theCrashScreenShowsDetailsAndRestarts() {
        val screen = crashScreen()
        screen.findViewById<View>(ViewIds.btnDetails).performClick()
        val details = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)
        assertTrue(details.text.contains("boom"))
        // Restart exits with status 10 and has already started the splash screen.
        assertEquals(10, exitStatusOfClick(screen.findViewById(ViewIds.btnRestart)))
        assertEquals(SplashActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun theCrashScreenClosesTheApp() {
        val screen = crashScreen()
        assertEquals(10, exitStatusOfClick(screen.findViewById(ViewIds.btnClose)))
        // Close finishes the activity and kills the process, which ShadowProcess records rather
        // than performing.
        assertTrue(screen.isFinishing)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }

    @Test
    fun aFavouriteMadeReloadsTheDashboardsFavouritesRow() {
        val dashboard = (home().screen() as TabsFragment).childFragmentManager.fragments.filterIsInstance<DashBoardFragment>().single()
        server.idle()
        assertEquals(listOf("u2"), dashboard.favouritesAdapter.users.map { it._id })
        // A separate view model makes the change. The dashboard's favourites must reload without
        // being called directly.
        UserActivityViewModel(app).updateFavorite("u3", true, true)
        server.idle()
        assertEquals(listOf("u2", "u3"), dashboard.favouritesAdapter.users.map { it._id })
    }
}
