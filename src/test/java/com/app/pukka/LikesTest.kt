/*
 * Drives the home screen's likes, viewed, dashboard, interested and blocked lists under
 * Robolectric, seeding or reading the records that ServerRule holds and asserting on adapters,
 * views and server data. Each test builds a fresh HomeActivity through tab or open, which idles
 * the main looper so fragments settle before they are searched. Rows are reached through row,
 * which scrolls a RecyclerView and fails if the requested holder was not laid out. Most clicks
 * that reach the server are followed by server.idle() before an assertion reads the adapter or
 * server.data. The shared home field points at the activity built last, so screen and
 * openedProfile read whatever that activity last put in its main container.
 */
package com.app.pukka

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.repository.models.InterestedUser
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.viewmodels.InterestedViewModel
import com.app.pukka.views.activities.HomeActivity
import com.app.pukka.views.activities.SubscriptionActivity
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.fragments.DashBoardFragment
import com.app.pukka.views.fragments.InterestedFragment
import com.app.pukka.views.fragments.LikesFragment
import com.app.pukka.views.fragments.ProfileFragment2
import com.app.pukka.views.fragments.TabsFragment
import com.app.pukka.views.fragments.UserProfileFragment
import com.app.pukka.views.fragments.ViewedFragment
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The likes, viewed, nearby, favourite, interested and blocked user lists against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class LikesTest {

    /**
     * JUnit builds a new test instance, and so a new ServerRule, for each test method; tests seed
     * and read its records through data and server.store.
     */
    @get:Rule
    val server = ServerRule()

    /**
     * Read through a getter, so each use returns the application Robolectric set up for the
     * running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Reassigned by every call to tab or open, so a test that calls tab twice, as
     * tapsOnARowBeingDeletedDoNothingMore does, acts on the second activity from then on.
     */
    private lateinit var home: HomeActivity

    /** Home opened on the tab that [from] selects; the fragment of type T inside it. */
    private inline fun <reified T : Fragment> tab(from: Int): T {
        // selectedTab is a static on TabsFragment, so resetting it before each build gives every
        // activity the same starting value, whatever an earlier test or build left there.
        TabsFragment.selectedTab = TabsFragment.TAB_DASHBOARD
        home = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java).putExtra("FROM", from)).setup().get()
        // Idles 600 ms of main-looper time so the tabs fragment and its children are attached
        // before they are searched.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        // single() throws when the tabs hold none or several fragments of type T, so a wrong from
        // value fails here rather than at a later assertion.
        return (home.screen() as TabsFragment).childFragmentManager.fragments.filterIsInstance<T>().single()
    }

    private fun open(fragment: Fragment): Fragment {
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Puts the given fragment into the main container of a HomeActivity built with no extras,
        // then idles as tab does.
        ViewInflater.replaceFragment(home, null, ViewIds.flMainContainerMain, fragment, 0, 0, false)
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        return fragment
    }

    /**
     * The !! fails the test at once if the main container is empty.
     */
    private fun HomeActivity.screen() = supportFragmentManager.findFragmentById(ViewIds.flMainContainerMain)!!

    /**
     * The cast throws if another screen is showing, so this also checks that a profile was opened
     * before reading its userId argument.
     */
    private fun openedProfile() = (home.screen() as UserProfileFragment).requireArguments().getString("userId")

    private fun Fragment.row(list: Int, position: Int): View {
        val recycler = requireView().findViewById<RecyclerView>(list)
        // Scrolling first gives off-screen positions, such as the footer at 30, a view holder; the
        // short idle lets the layout pass run before the lookup, whose null result !! turns into a
        // failure.
        recycler.scrollToPosition(position)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun aLikesPageShowsItsRows() {
        val likes = tab<LikesFragment>(from = 3)
        // Adapter order is the order rows are asserted in below, so row 0 is always Dan.
        assertEquals(listOf("Dan", "Cara", "Ben"), likes.adapter.likes.map { it.likedBy.displayName })
        assertEquals("Dan", likes.row(ViewIds.recyclerView, 0).findViewById<TextView>(ViewIds.tvUserNameLike).text)
    }

    private fun tickFavourites() {
        (home.screen() as TabsFragment).requireView().findViewById<View>(ViewIds.cbFavourites).performClick()
        // Clicking the checkbox toggles the filter, so a second call turns it off again;
        // server.idle() lets the refetch land before the caller asserts.
        server.idle()
    }

    /**
     * Looks the LikesFragment up again rather than reusing the reference tab returned, so it reads
     * whichever instance the tabs hold after a profile visit and back.
     */
    private fun shownLikes() = (home.screen() as TabsFragment).childFragmentManager.fragments.filterIsInstance<LikesFragment>().single()

    @Test
    fun theFavouritesFilterListsOnlyFavouritesLikesAfterAProfileWasOpened() {
        val likes = tab<LikesFragment>(from = 3)
        tickFavourites()
        // Only Ben passes, because u1's favourites start as u2 alone, as the star test shows.
        assertEquals(listOf("Ben"), likes.adapter.likes.map { it.likedBy.displayName })
        likes.row(ViewIds.recyclerView, 0).findViewById<View>(ViewIds.front_layout).performClick()
        server.idle()
        home.onBackPressed()
        server.idle()
        // With all three rows after this tick and only Ben after the next, each tick toggles the
        // filter that stayed on across the profile visit.
        tickFavourites()
        assertEquals(listOf("Dan", "Cara", "Ben"), shownLikes().adapter.likes.map { it.likedBy.displayName })
        tickFavourites()
        assertEquals(listOf("Ben"), shownLikes().adapter.likes.map { it.likedBy.displayName })
    }

    /** A full page of older likes by [by], so that the list has a second page. */
    private fun thirtyMoreLikes(by: String) = repeat(30) { i ->
        server.server.store.add("likes", JsonObject().apply {
            // Each like gets a distinct createdAt second from i, which fixes the order of the
            // thirty among themselves.
            addProperty("userId", "u1"); addProperty("likedBy", by); addProperty("createdAt", "2026-11-01T10:00:$i")
        })
    }

    @Test
    fun theFavouritesFilterEmptiesTheViewedListWithItsMessage() {
        val viewed = tab<ViewedFragment>(from = 4)
        tickFavourites()
        // With the filter on no viewed rows remain, and the empty-state tagline switches to the
        // favourites wording.
        assertEquals(0, viewed.adapter.viewedList.size)
        assertEquals("No views from your favourites", viewed.requireView().findViewById<TextView>(ViewIds.tvNoDataTagline).text)
    }

    @Test
    fun theFavouritesFilterAfterPagingListsOnlyFavouritesLikes() {
        // u3 is Cara, not a favourite, so none of the thirty likes paged in later should survive
        // the filter.
        thirtyMoreLikes(by = "u3")
        val likes = tab<LikesFragment>(from = 3)
        // Position 30 is one past a first page of 30 rows; bringing it into view starts the
        // next-page load that server.idle() then completes.
        likes.row(ViewIds.recyclerView, 30)
        server.idle()
        tickFavourites()
        assertEquals(listOf("Ben"), likes.adapter.likes.map { it.likedBy.displayName })
    }

    @Test
    fun theDeleteButtonRemovesTheLikeOnTheServer() {
        val likes = tab<LikesFragment>(from = 3)
        likes.row(ViewIds.recyclerView, 0).findViewById<View>(ViewIds.delete_layout).performClick()
        server.idle()
        // Only the tapped row's like is gone on the server, and the adapter drops Dan from its own
        // list too.
        assertEquals(listOf("l1", "l2"), server.data("likes").map { it["_id"].asString })
        assertEquals(listOf("Cara", "Ben"), likes.adapter.likes.map { it.likedBy.displayName })
    }

    @Test
    fun tapsOnARowBeingDeletedDoNothingMore() {
        val like = tab<LikesFragment>(from = 3).row(ViewIds.recyclerView, 0)
        // Two delete taps and a tap on the row front afterwards must still remove exactly one like
        // here and one view below.
        repeat(2) { like.findViewById<View>(ViewIds.delete_layout).performClick() }
        like.findViewById<View>(ViewIds.front_layout).performClick()
        server.idle()
        assertEquals(listOf("l1", "l2"), server.data("likes").map { it["_id"].asString })
        // tab rebuilds home, so the viewed half of the test runs on a new activity.
        val viewed = tab<ViewedFragment>(from = 4)
        val view = viewed.row(ViewIds.recyclerView, 0)
        repeat(2) { view.findViewById<View>(ViewIds.delete_layout).performClick() }
        view.findViewById<View>(ViewIds.front_layout).performClick()
        server.idle()
        assertEquals(listOf("v1"), server.data("views").map { it["_id"].asString })
        assertEquals(listOf("Cara"), viewed.adapter.viewedList.map { it.viewBy.displayName })
    }

    @Test
    fun aLikeRowDropsTheNsfwBadgeOnceTheSenderHasNoPicture() {
        val dan = server.data("users").first { it["_id"].asString == "u4" }
        // Gson's add replaces an existing member, so this and the images edit below change Dan's
        // record in place before the list loads or reloads.
        dan.add("nsfwImages", JsonParser.parseString("""[{"name": "users/u4.png", "isNsfw": true}]"""))
        val likes = tab<LikesFragment>(from = 3)
        fun badge() = likes.row(ViewIds.recyclerView, 0).findViewById<View>(ViewIds.nsfw).visibility
        assertEquals(View.VISIBLE, badge())
        dan.add("images", JsonArray())
        // After the push row 0 is still Dan, now read with the empty images array, and the badge
        // is gone.
        server.push("8")
        assertEquals("Dan", likes.adapter.likes[0].likedBy.displayName)
        assertEquals(View.GONE, badge())
    }

    @Test
    fun aRowOpensTheProfileAndEveryThirdOpenAsksForAnAd() {
        val likes = tab<LikesFragment>(from = 3)
        var adRequests = 0
        // Counts local broadcasts with the intentDashboard action, which is how the test observes
        // ad requests.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) { adRequests++ }
        }, IntentFilter("intentDashboard"))
        val row = likes.row(ViewIds.recyclerView, 0).findViewById<View>(ViewIds.front_layout)
        // Three opens of the same row must yield exactly one broadcast, matching one request per
        // third open.
        repeat(3) { row.performClick(); server.idle() }
        assertEquals("u4", openedProfile())
        assertEquals(1, adRequests)
    }

    @Test
    fun theFooterLoadsTheNextPage() {
        thirtyMoreLikes(by = "u2")
        val likes = tab<LikesFragment>(from = 3)
        // Thirty seeded likes plus the three existing ones: the first page holds 30, and after the
        // footer loads the rest the list has 33 with Ben last.
        assertEquals(30, likes.adapter.likes.size)
        likes.row(ViewIds.recyclerView, 30)
        server.idle()
        assertEquals(33, likes.adapter.likes.size)
        assertEquals("Ben", likes.adapter.likes.last().likedBy.displayName)
    }

    @Test
    fun theViewedListShowsItsRowsAndOpensAProfile() {
        val viewed = tab<ViewedFragment>(from = 4)
        assertEquals(listOf("Dan", "Cara"), viewed.adapter.viewedList.map { it.viewBy.displayName })
        viewed.row(ViewIds.recyclerView, 1).findViewById<View>(ViewIds.front_layout).performClick()
        server.idle()
        assertEquals("u3", openedProfile())
    }

    @Test
    fun theStarOnAProfileMakesTheUserAFavouriteAndTakesItBack() {
        tab<LikesFragment>(from = 3).row(ViewIds.recyclerView, 0).findViewById<View>(ViewIds.front_layout).performClick()
        server.idle()
        val star = home.screen().requireView().findViewById<View>(ViewIds.ivFav)
        // Reads u1's favourites array straight from the server records after each tap.
        fun favourites() = server.data("users").first { it["_id"].asString == "u1" }.getAsJsonArray("favourites").map { it.asString }
        // Alpha 0.4 marks a star that is not a favourite and 1 a favourite one; Dan (u4) is
        // appended after u2 and then removed again.
        assertEquals(0.4f, star.alpha, 0f)
        star.performClick()
        server.idle()
        assertEquals(listOf("u2", "u4"), favourites())
        assertEquals(1f, star.alpha, 0f)
        star.performClick()
        server.idle()
        assertEquals(listOf("u2"), favourites())
        assertEquals(0.4f, star.alpha, 0f)
    }

    @Test
    fun myVisitToAProfileShowsInThatUsersViewedList() {
        tab<LikesFragment>(from = 3).row(ViewIds.recyclerView, 0).findViewById<View>(ViewIds.front_layout).performClick()
        server.idle()
        assertEquals("u4", openedProfile())
        // Adds a session that accepts token-u4 as Dan, then switches the global token, so from
        // here the app's requests are made as u4.
        server.server.store.add("sessions", JsonObject().apply { addProperty("token", "token-u4"); addProperty("userId", "u4") })
        ApplicationGlobal.ACCESS_TOKEN = "token-u4"
        // Dan's viewed list holds Anna, recorded when she opened his profile above.
        assertEquals(listOf("Anna"), tab<ViewedFragment>(from = 4).adapter.viewedList.map { it.viewBy.displayName })
    }

    @Test
    fun nearbyDoubleTapLikesUntilTheLikesRunOut() {
        val dashboard = tab<DashBoardFragment>(from = 1)
        assertEquals(listOf("Ben", "Cara", "Dan"), dashboard.nearByAdapter.users.map { it.displayName })
        // Two performClick calls in a row make the double tap on one nearby row.
        fun doubleTap(i: Int) = dashboard.row(ViewIds.rvNearBy, i).run { performClick(); performClick() }
        doubleTap(0)
        doubleTap(1)
        server.idle()
        // Only likes by u1 are compared, since the seeded likes by others share the collection.
        assertEquals(listOf("u2", "u3"), server.data("likes").filter { it["likedBy"].asString == "u1" }.map { it["userId"].asString })
        doubleTap(2)
        // The third double tap starts SubscriptionActivity, read from the shadow's queue of
        // started activities.
        assertEquals(SubscriptionActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun aNearbyTapAndAFavouriteTapOpenTheProfile() {
        val dashboard = tab<DashBoardFragment>(from = 1)
        // Both rows are fetched before either click, while the dashboard is still the shown
        // screen.
        val nearBy = dashboard.row(ViewIds.rvNearBy, 1)
        val favourite = dashboard.row(ViewIds.rvFavourites, 0)
        nearBy.performClick()
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        assertEquals("u3", openedProfile())
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        favourite.performClick()
        server.idle()
        assertEquals("u2", openedProfile())
    }

    @Test
    fun theInterestedListShowsItsCountAndOpensAProfile() {
        val interested = open(InterestedFragment.newInstance("e1")) as InterestedFragment
        // ViewModelProvider(interested) reads the fragment's own store, so setting the LiveData
        // fills the list without a server fetch if the fragment takes its view model from that
        // store.
        ViewModelProvider(interested)[InterestedViewModel::class.java].interestedUsers.value =
            listOf(InterestedUser("u2"), InterestedUser("u3"))
        // The title counts the two users set above.
        assertEquals("2 Interested", interested.requireView().findViewById<TextView>(ViewIds.tvToolbarTitle).text)
        interested.row(ViewIds.recyclerView, 1).performClick()
        server.idle()
        assertEquals("u3", openedProfile())
    }

    @Test
    fun unblockRemovesTheUserFromTheBlockedList() {
        val blocked = open(ProfileFragment2())
        // Row 0 is u1's only blocked user; after unblocking, the server array is empty and the
        // no-data text shows.
        blocked.row(ViewIds.rvBlockedUsers, 0).findViewById<View>(ViewIds.tvUnblock).performClick()
        server.idle()
        assertEquals(emptyList<String>(), server.data("users").first { it["_id"].asString == "u1" }["blocked"].asJsonArray.map { it.asString })
        assertEquals(View.VISIBLE, blocked.requireView().findViewById<View>(ViewIds.tvNoData).visibility)
    }
}
