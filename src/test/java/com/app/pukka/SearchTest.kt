/*
 * Robolectric tests that drive user search, the filter dialogs, recent searches and other users'
 * profiles through their real views, against the server run by ServerRule. Each test hosts a
 * screen with server.host or opens a profile through DeepLinkActivity. It then clicks views found
 * by id and calls server.idle() so the server's answers reach the main looper before it asserts.
 * Lists go through a tall, exact layout in list() so that row() can reach every adapter position.
 * Some tests first edit the server's data collections, and that must happen before the screen that
 * loads the data is created.
 */
package com.app.pukka

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.views.adapters.NsfwImagesPagerAdapter
import com.app.pukka.views.activities.DeepLinkActivity
import com.app.pukka.views.dialgofragments.BlockUserDialog
import com.app.pukka.views.dialgofragments.FilterDialogFragment
import com.app.pukka.views.dialgofragments.FilterDialogFragment2
import com.app.pukka.views.dialgofragments.ReportOptionDialog
import com.app.pukka.views.dialgofragments.ReportUserDialog
import com.app.pukka.views.fragments.ProfileFragment
import com.app.pukka.views.fragments.SearchFragment
import com.app.pukka.views.fragments.UserProfileFragment
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.JsonParser
import com.shawnlin.numberpicker.NumberPicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.Calendar
import java.util.concurrent.TimeUnit

/** User search, its filters, recent searches, profiles, and report and block from a profile. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {

    /**
     * A fresh server and a signed-in session of user u1 for each test; the report and block tests
     * rely on that id as the author.
     */
    @get:Rule
    val server = ServerRule()

    /**
     * Runs before each test and moves the main-looper clock forward by a second, so that the first
     * click of a test does not count as following too closely on the last click time that
     * ServerRule resets to zero.
     */
    @Before
    fun pastTheClickDebounce() {
        later()
    }

    /**
     * Runs every main-looper task due within the next second of shadowed time; tests call it
     * before a click that comes right after another click.
     */
    private fun later() = ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

    /** A user's profile as a link opens it. */
    private fun profileOf(userId: String): UserProfileFragment {
        // The test expects DeepLinkActivity to place a UserProfileFragment in the main container
        // when it gets link type 2 with a user id as extras.
        val intent = Intent(RuntimeEnvironment.getApplication(), DeepLinkActivity::class.java)
            .putExtra("linkType", 2).putExtra("userId", userId)
        val activity = Robolectric.buildActivity(DeepLinkActivity::class.java, intent).setup().get()
        // The first idle delivers the profile's server answers; later() then runs delayed work
        // posted while those answers were handled.
        server.idle()
        later()
        return activity.supportFragmentManager.findFragmentById(R.id.flMainContainerMain) as UserProfileFragment
    }

    private fun Fragment.list(id: Int): RecyclerView = requireView().findViewById<RecyclerView>(id).apply {
        // Measuring and laying out at an exact 1080 by 40000 pixels makes the RecyclerView bind
        // rows far below a phone's screen height, so a test can read any position without
        // scrolling.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 40000)
    }

    /**
     * Fails with a null-pointer error when the position has no bound holder, for example an index
     * past the item count or a list that did not first go through list().
     */
    private fun RecyclerView.row(index: Int): View = findViewHolderForAdapterPosition(index)!!.itemView

    /**
     * Reads the text of view [id] in every row, in adapter order; every row must contain that
     * view.
     */
    private fun RecyclerView.texts(id: Int) = (0 until adapter!!.itemCount).map { row(it).findViewById<TextView>(id).text.toString() }

    private fun Fragment.click(id: Int) = requireView().findViewById<View>(id).performClick()

    /** Types [query], taps the first result; returns the profile opened. */
    private fun SearchFragment.openFirstResult(query: String): UserProfileFragment {
        // Setting the text starts the search request. The first idle delivers the results, and the
        // second delivers the data of the profile that the tap opened.
        requireView().findViewById<EditText>(R.id.etSearch).setText(query)
        server.idle()
        list(R.id.rvResults).row(0).performClick()
        server.idle()
        return parentFragmentManager.findFragmentById(R.id.flMainContainerMain) as UserProfileFragment
    }

    @Test
    fun aSearchFindsAUserAndOpensTheirProfile() {
        val search = server.host(SearchFragment())
        search.requireView().findViewById<EditText>(R.id.etSearch).setText("be")
        server.idle()
        assertEquals(listOf("Ben"), search.list(R.id.rvResults).texts(R.id.tvUserName))
        search.list(R.id.rvResults).row(0).performClick()
        server.idle()
        val profile = search.parentFragmentManager.findFragmentById(R.id.flMainContainerMain) as UserProfileFragment
        assertEquals("Ben", profile.requireView().findViewById<TextView>(R.id.tvUserName).text.toString())
        // The profile's first detail row holds a nested option list; single() also asserts that it
        // has exactly one entry, whose text joins two values with a comma.
        assertEquals("Music, Travel", profile.list(R.id.rvFilters).row(0).findViewById<RecyclerView>(R.id.rvFilterOption).texts(R.id.tvName).single())
    }

    /** The covers of the pictures on [userId]'s profile. */
    private fun covers(userId: String): List<View> {
        // Changes the stored record of [userId] before its profile opens, because the profile
        // reads the record when it loads. The record gets three pictures, and only the second and
        // third are flagged NSFW.
        server.data("users").first { it.get("_id").asString == userId }.apply {
            add("images", JsonParser.parseString("""["users/$userId.png", "users/${userId}b.png", "users/${userId}c.png"]"""))
            add("nsfwImages", JsonParser.parseString("""[{"name": "users/${userId}b.png", "isNsfw": true}, {"name": "users/${userId}c.png", "isNsfw": true}]"""))
        }
        val pager = profileOf(userId).requireView().findViewById<ViewPager>(R.id.viewPager)
        val adapter = pager.adapter as NsfwImagesPagerAdapter
        // Builds the pages for positions 0 to 2 directly instead of by swiping. finishUpdate lets
        // the adapter complete the fragment transaction it opened, and after that each page has a
        // view.
        val pages = (0..2).map { adapter.instantiateItem(pager, it) as Fragment }.also { adapter.finishUpdate(pager) }
        return pages.map { it.requireView().findViewById(R.id.viewNsfw) }
    }

    @Test
    fun aProfilesNsfwPictureIsCoveredUntilNsfwContentIsEnabledFromItsCover() {
        val covers = covers("u2")
        // Only the unflagged first picture is uncovered.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE), covers.map { it.visibility })
        covers[1].performClick()
        // Tapping a cover opens a confirmation dialog. Its yes button sets the global NSFW flag,
        // which ServerRule resets to false before every test.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnYes).performClick()
        assertTrue(ApplicationGlobal.isNsfwEnabled)
        // Pages that were built before the flag changed also lose their covers, so the change
        // reaches views that already exist.
        assertEquals(listOf(View.GONE, View.GONE, View.GONE), covers.map { it.visibility })
    }

    @Test
    fun myOwnProfileCoversNoPictureAndOffersNoStar() {
        // u1 is the user signed in by ServerRule, so this is the viewer's own profile: the same
        // flagged pictures stay uncovered and the favourite star is hidden.
        val covers = covers("u1")
        assertEquals(listOf(View.GONE, View.GONE, View.GONE), covers.map { it.visibility })
        assertEquals(View.GONE, covers[0].rootView.findViewById<View>(R.id.ivFav).visibility)
    }

    @Test
    fun anOpenedUserIsKeptAsARecentSearchUntilRemoved() {
        // The recent list outlives the fragment: a second SearchFragment, in a new activity, shows
        // the user opened from the first one.
        server.host(SearchFragment()).openFirstResult("ca")
        val search = server.host(SearchFragment())
        assertEquals(listOf("Cara"), search.list(R.id.rvRecent).texts(R.id.tvName))
        // Lets time pass after the tap made by openFirstResult, before the next tap.
        later()
        search.list(R.id.rvRecent).row(0).performClick()
        server.idle()
        assertTrue(search.parentFragmentManager.findFragmentById(R.id.flMainContainerMain) is UserProfileFragment)
        val again = server.host(SearchFragment())
        // Removal is checked on yet another fresh SearchFragment, so the removal must persist and
        // not only update this adapter.
        again.list(R.id.rvRecent).row(0).findViewById<View>(R.id.ivCancel).performClick()
        assertEquals(0, server.host(SearchFragment()).list(R.id.rvRecent).adapter!!.itemCount)
    }

    @Test
    fun aFilterOptionAndAnAgeRangeNarrowTheSearch() {
        val search = server.host(SearchFragment())
        search.click(R.id.ivFilter)
        server.idle()
        // The filter dialog sits in the search fragment's child manager under the tag filters.
        val dialog = search.childFragmentManager.findFragmentByTag("filters") as FilterDialogFragment
        // The first option of the first filter group opens a bottom sheet with minimum and maximum
        // number pickers.
        dialog.list(R.id.rvFilters).row(0).findViewById<RecyclerView>(R.id.rvFilterOption).row(0).performClick()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        // The pickers take positions rather than ages. The filter stores the resulting pair as
        // min,max, which the assertion below checks.
        sheet.findViewById<NumberPicker>(R.id.npMin)!!.value = 8 // 25
        sheet.findViewById<NumberPicker>(R.id.npMax)!!.value = 13 // 30
        sheet.findViewById<View>(R.id.btnApply)!!.performClick()
        // Tapping the name of the second group's first option expands that option's own nested
        // list. The next line picks position 1 of the inner list, which the assertion shows is
        // Sports.
        dialog.list(R.id.rvFilters).row(1).findViewById<RecyclerView>(R.id.rvFilterOption).row(0).findViewById<View>(R.id.tvFilterName).performClick()
        dialog.list(R.id.rvFilters).row(1).findViewById<RecyclerView>(R.id.rvFilterOption).row(0).findViewById<RecyclerView>(R.id.rvFilterOption).row(1).performClick()
        dialog.click(R.id.btnApply)
        server.idle()
        // The filters map keys each filter by name: Age holds min,max and Interests holds the
        // chosen value. Applying the filters runs the search again, and only Cara matches.
        assertEquals(mapOf("Age" to "25,30", "Interests" to "Sports"), search.filters)
        assertEquals(listOf("Cara"), search.list(R.id.rvResults).texts(R.id.tvUserName))
    }

    @Test
    fun aLateDecemberDateFilterKeepsItsOwnYear() {
        // Because it is appended to category 0, the date definition shows as the second option of
        // the first group, after the age option.
        server.data("filterDefinitions").add(JsonParser.parseString("""{"category": 0, "subcategory": "", "filterName": "Date"}""").asJsonObject)
        val search = server.host(SearchFragment())
        search.click(R.id.ivFilter)
        server.idle()
        val dialog = search.childFragmentManager.findFragmentByTag("filters") as FilterDialogFragment
        // A function rather than a value, because applying the sheet rebinds the list and the row
        // must be fetched again for the check.
        fun dateRow() = dialog.list(R.id.rvFilters).row(0).findViewById<RecyclerView>(R.id.rvFilterOption).row(1)
        dateRow().performClick()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        // A late-December day is the case where a week-based year pattern would show the following
        // year; the label must keep the picked year, in day/month/year form.
        sheet.findViewById<SingleDateAndTimePicker>(R.id.single_day_picker)!!.date = Calendar.getInstance().apply { set(2026, Calendar.DECEMBER, 28, 12, 0) }.time
        sheet.findViewById<View>(R.id.btnApply)!!.performClick()
        assertEquals("28/12/2026", dateRow().findViewById<TextView>(R.id.tvName).text)
    }

    @Test
    fun myDetailsAreSavedAndShownOnMyProfile() {
        // The user's own profile edits its details through FilterDialogFragment2, shown under the
        // tag myFilters in the profile's child manager.
        val profile = server.host(ProfileFragment())
        profile.click(R.id.tvEditFilters)
        server.idle()
        val dialog = profile.childFragmentManager.findFragmentByTag("myFilters") as FilterDialogFragment2
        // The first tap expands the first detail group and the second picks its third option.
        // After apply and idle, the profile's detail list shows Height and Languages, with the
        // height given in Cm.
        dialog.list(R.id.rvFilters).row(0).performClick()
        dialog.list(R.id.rvFilters).row(0).findViewById<RecyclerView>(R.id.rvFilterOption).row(2).performClick()
        dialog.click(R.id.btnApply)
        server.idle()
        val details = profile.list(R.id.rvFilters).row(0).findViewById<RecyclerView>(R.id.rvFilterOption)
        assertEquals(listOf("Height", "Languages"), details.texts(R.id.tvFilterName))
        assertEquals("170 Cm", details.texts(R.id.tvName)[0])
    }

    @Test
    fun aDoubleTapOnMoreShowsEachExtraOptionOnce() {
        // Gives the Languages definition one extra value, German, which can only be reached
        // through its more row.
        server.data("filterDefinitions").single { it["filterName"].asString == "Languages" }.add("moreOptions", JsonParser.parseString("""["German"]"""))
        val profile = server.host(ProfileFragment())
        profile.click(R.id.tvEditFilters)
        server.idle()
        val dialog = profile.childFragmentManager.findFragmentByTag("myFilters") as FilterDialogFragment2
        dialog.list(R.id.rvFilters).row(1).performClick()
        // Position 3 follows the three languages shown, so it is the more row. It is tapped twice
        // in a row, with no time passing between the taps.
        val more = dialog.list(R.id.rvFilters).row(1).findViewById<RecyclerView>(R.id.rvFilterOption).row(3)
        repeat(2) { more.performClick() }
        val options = dialog.list(R.id.rvFilters).row(1).findViewById<RecyclerView>(R.id.rvFilterOption)
        // dropLast(1) removes the trailing row. German must appear exactly once even after the
        // second tap.
        assertEquals(listOf("English", "Spanish", "French", "German"), options.texts(R.id.tvName).dropLast(1))
    }

    /**
     * Opens the more menu and flushes pending transactions, so the options dialog is added before
     * single() checks that there is exactly one.
     */
    private fun UserProfileFragment.optionsSheet(): ReportOptionDialog {
        click(R.id.ivMore)
        childFragmentManager.executePendingTransactions()
        return childFragmentManager.fragments.filterIsInstance<ReportOptionDialog>().single()
    }

    @Test
    fun aUserIsReportedForTheTappedReason() {
        // The profile of u2 is opened while u1 is signed in, so the report names u2 as the
        // reported user and u1 as its author.
        val sheet = profileOf("u2").optionsSheet()
        sheet.click(R.id.tvReport)
        sheet.childFragmentManager.executePendingTransactions()
        val report = sheet.childFragmentManager.fragments.single() as ReportUserDialog
        // Time must pass after the report tap before a reason row responds to a click.
        later()
        // Row 3 is the reason stored as Spam or scam. Once the server answers, a success toast
        // shows and the report dialog removes itself.
        report.list(R.id.rvReports).row(3).performClick()
        server.idle()
        val sent = server.data("reports").single()
        assertEquals(listOf("u2", "Spam or scam", "u1"), listOf("userId", "reason", "by").map { sent.get(it).asString })
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.st_report_submitted_successfully), ShadowToast.getTextOfLatestToast())
        assertFalse(report.isAdded)
    }

    @Test
    fun aReportTheServerRefusesShowsItsMessage() {
        // The server refuses a report about this id. The test expects the server's error message
        // as a toast and no stored report.
        val sheet = profileOf("nobody").optionsSheet()
        sheet.click(R.id.tvReport)
        sheet.childFragmentManager.executePendingTransactions()
        later()
        (sheet.childFragmentManager.fragments.single() as ReportUserDialog).list(R.id.rvReports).row(0).performClick()
        server.idle()
        assertEquals("Nothing to report", ShadowToast.getTextOfLatestToast())
        assertTrue(server.data("reports").isEmpty())
    }

    @Test
    fun aUserBlockedFromTheProfileSheetIsBlockedAndLeft() {
        val profile = profileOf("u2")
        val activity = profile.requireActivity()
        val sheet = profile.optionsSheet()
        sheet.click(R.id.tvBlockUser)
        sheet.childFragmentManager.executePendingTransactions()
        val confirm = sheet.childFragmentManager.fragments.single() as BlockUserDialog
        confirm.click(R.id.btnYes)
        server.idle()
        // u1 already had u5 blocked, and the new block is appended after it. The confirmation
        // dialog closes and the profile's activity finishes.
        assertEquals(listOf("u5", "u2"), server.data("users").first { it.get("_id").asString == "u1" }.getAsJsonArray("blocked").map { it.asString })
        assertFalse(confirm.isAdded)
        assertTrue(activity.isFinishing)
    }
}
