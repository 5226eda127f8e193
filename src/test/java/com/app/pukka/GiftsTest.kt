/*
 * Checks gifts, coins, rubies, rewards, payouts, transactions and subscription plans in a
 * HomeActivity built before each test, against ServerRule data read through server.data. tap first
 * waits 600 ms to get past the click debounce, then clicks and lets the server answer. settle only
 * advances 100 ms to deliver answers and lay lists out. openedBy clicks without waiting for
 * answers, so the screen it opens can be inspected before its data arrives. Tests read wallets,
 * sentGifts, paymentIntents and transactions rows back to check what reached the server. They grow
 * sentGifts with deep copies so that lists span more than one page.
 */
package com.app.pukka

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.repository.models.Stories
import com.app.pukka.repository.models.UserStory
import com.app.pukka.views.Stories.StoriesFragment
import com.app.pukka.views.activities.HomeActivity
import com.app.pukka.views.activities.SubscriptionActivity
import com.app.pukka.views.dialgofragments.GiftsDialogFragment
import com.app.pukka.views.dialgofragments.RedeemRewardsDialogFragment
import com.app.pukka.views.dialgofragments.RedeemRewardsSuccessDialogFragment
import com.app.pukka.views.fragments.PukkaRubiesFragment
import com.app.pukka.views.fragments.RewardsFragment
import com.app.pukka.views.fragments.RewardsFragment2
import com.app.pukka.views.fragments.SettingsFragment
import com.app.pukka.views.fragments.UserProfileFragment
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import server.str
import java.util.concurrent.TimeUnit

/** Gifts, coins, rubies, rewards, transactions and subscriptions, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class GiftsTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own ServerRule.
     */
    @get:Rule
    val server = ServerRule()

    /**
     * Set in start, which JUnit runs before every test, so each test has a new HomeActivity.
     */
    private lateinit var home: HomeActivity

    @Before
    fun start() {
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Delivers the answers home asked for while starting up.
        server.idle()
    }

    /** A tap past the shared click debounce, then the answers. */
    private fun tap(view: View) {
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        assertTrue(view.performClick())
        server.idle()
    }

    /** Answers, and the frames that lay the lists out. */
    private fun settle() = ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)

    /** Taps a row's avatar and returns the screen it opens (before that screen's answers). */
    private fun openedBy(avatar: View): Fragment? {
        // The click result is not asserted, and executePendingTransactions makes the replace the
        // click commits take effect before the container is read.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        avatar.performClick()
        home.supportFragmentManager.executePendingTransactions()
        return home.supportFragmentManager.findFragmentById(ViewIds.flMainContainerMain)
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun View.list(id: Int) = findViewById<RecyclerView>(id)

    private fun <T : Fragment> open(fragment: T): T {
        // commitNow attaches the fragment and builds its view before settle runs.
        home.supportFragmentManager.beginTransaction().replace(ViewIds.flMainContainerMain, fragment).commitNow()
        settle()
        return fragment
    }

    /**
     * show commits the dialog to home's fragment manager, and the idle loads its gifts and
     * balance.
     */
    private fun gifts(receiverId: String) = GiftsDialogFragment().apply {
        arguments = bundleOf("receiverId" to receiverId)
        show(home.supportFragmentManager, "")
        server.idle()
    }

    /**
     * u1's coin balance on the server: 120 at the start, so the first gift, which leaves 110,
     * costs 10.
     */
    private fun coins() = server.data("wallets").single { it.str("_id") == "u1" }.get("coins").asInt

    /** A sent gift [n] times more (u1's own when [mine], else one u1 received). */
    private fun moreGifts(mine: Boolean, n: Int) = repeat(n) {
        // Picks the first gift where "u1 sent it" equals mine, so mine=false picks one u1
        // received.
        val gift = server.data("sentGifts").first { (it.str("senderId") == "u1") == mine }
        // deepCopy keeps the original row unchanged; ids copy0, copy1 and so on keep every copy
        // unique.
        server.data("sentGifts").add(gift.deepCopy().apply { addProperty("_id", "copy$it") })
    }

    @Test
    fun aGiftSentSpendsCoinsOnTheServer() {
        val view = gifts("u2").requireView()
        // First gift of the first category.
        tap(view.list(ViewIds.rvGifts).getChildAt(0).list(ViewIds.rvListView).getChildAt(0))
        tap(view.findViewById(ViewIds.tvSend))
        assertEquals(110, coins())
        assertEquals("u2", server.data("sentGifts").last().str("receiverId"))
        assertEquals(home.getString(R.string.st_coins_balance, 110), view.text(ViewIds.tvCoinsBalance))
    }

    @Test
    fun aGiftDearerThanTheBalanceOpensTopUpAndSendsNothing() {
        val view = gifts("u2").requireView()
        // First gift of the second category, which costs more than the 120 coins; sentGifts stays
        // at the 3 rows it had before.
        tap(view.list(ViewIds.rvGifts).getChildAt(1).list(ViewIds.rvListView).getChildAt(0))
        tap(view.findViewById(ViewIds.tvSend))
        assertEquals(home.getString(R.string.st_not_enough_coins), ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, view.list(ViewIds.rvTopUp).visibility)
        assertEquals(3, server.data("sentGifts").size)
    }

    @Test
    fun aRefusedGiftShowsTheServersMessage() {
        // u1 is the signed-in user, so the server refuses; the toast shows the server's text, and
        // coins stay at 120.
        val view = gifts("u1").requireView()
        tap(view.list(ViewIds.rvGifts).getChildAt(0).list(ViewIds.rvListView).getChildAt(0))
        tap(view.findViewById(ViewIds.tvSend))
        assertEquals("You can't send a gift to yourself", ShadowToast.getTextOfLatestToast())
        assertEquals(120, coins())
    }

    @Test
    fun aStoryGiftGoesToTheStorysUser() {
        // The story belongs to u3, so the gift dialog must send to u3, not to the signed-in user.
        val story = open(StoriesFragment().apply {
            arguments = bundleOf("EXTRA_STORY_USER" to Stories(UserStory(_id = "u3", displayName = "Cara")))
        })
        tap(story.requireView().findViewById(ViewIds.ivSendGift))
        val dialog = story.childFragmentManager.fragments.single() as GiftsDialogFragment
        assertEquals("u3", dialog.requireArguments().getString("receiverId"))
    }

    @Test
    fun aCoinPurchaseStaysUnpaid() {
        val view = gifts("u2").requireView()
        tap(view.findViewById(ViewIds.tvTopUpTab))
        // The second coin pack on the top-up tab, c2.
        tap(view.list(ViewIds.rvTopUp).getChildAt(0).list(ViewIds.rvListView).getChildAt(1))
        tap(view.findViewById(ViewIds.tvSend))
        val intent = server.data("paymentIntents").single()
        // The intent is left at requires_payment_method and no coins are added.
        assertEquals("c2" to "requires_payment_method", intent.str("coinId") to intent.str("status"))
        assertEquals(home.getString(R.string.st_payment_not_completed), ShadowToast.getTextOfLatestToast())
        assertEquals(120, coins())
    }

    @Test
    fun sentGiftsPageAndOpenTheReceiver() {
        // Ten copies on top of u1's one sent gift make 11: a first page of 10, and 1 more after
        // scrolling to the end.
        moreGifts(mine = true, n = 10)
        val rubies = open(PukkaRubiesFragment())
        assertEquals(10, rubies.adapter.gifts.size)
        rubies.requireView().list(ViewIds.recyclerView).scrollToPosition(10)
        settle()
        assertEquals(11, rubies.adapter.gifts.size)
        rubies.requireView().list(ViewIds.recyclerView).scrollToPosition(0)
        settle()
        // After scrolling back, row 0 is again the first sent gift, whose receiver is u4.
        assertEquals("You sent Rose", rubies.requireView().list(ViewIds.recyclerView).getChildAt(0).text(ViewIds.tvSendGiftName))
        val profile = openedBy(rubies.requireView().list(ViewIds.recyclerView).getChildAt(0).findViewById(ViewIds.sdvUserImage))
        assertEquals("u4", (profile as UserProfileFragment).requireArguments().getString("userId"))
    }

    private fun rewards(): RewardsFragment2 {
        val settings = home.supportFragmentManager.findFragmentById(ViewIds.flNavigation) as SettingsFragment
        // Rewards is reached through SettingsFragment's navigation listener, the same path the
        // menu takes, not by a direct commit.
        settings.navigationItemsClickListener.onItemClick(5)
        settle()
        return home.supportFragmentManager.findFragmentById(ViewIds.flMainContainerMain) as RewardsFragment2
    }

    @Test
    fun rewardsPageWithTheirTotalsAndOpenTheSender() {
        // Ten copies on top of the two received gifts make 12, loaded as a first page of 10 and
        // then 2.
        moreGifts(mine = false, n = 10)
        val rewards = rewards()
        assertEquals(10, rewards.adapter.rewards.size)
        rewards.requireView().list(ViewIds.recyclerView).scrollToPosition(10)
        settle()
        assertEquals(12, rewards.adapter.rewards.size)
        // The total is shown in coins and in dollars at 100 coins per dollar, so 226 reads $2.26.
        assertEquals("226 = $2.26", rewards.requireView().text(ViewIds.tvCoinValue))
        rewards.requireView().list(ViewIds.recyclerView).scrollToPosition(0)
        settle()
        val profile = openedBy(rewards.requireView().list(ViewIds.recyclerView).getChildAt(0).findViewById(ViewIds.sdvUserImage))
        assertEquals("u2", (profile as UserProfileFragment).requireArguments().getString("userId"))
    }

    /** [n] copies of sent gift [id] with [key] set to [value]. */
    private fun copies(id: String, n: Int, key: String, value: String) = repeat(n) {
        val gift = server.data("sentGifts").first { g -> g.str("_id") == id }
        // Ids follow id-value-index, for example s1-u5-0, so copies stay distinct from each other
        // and from the source.
        server.data("sentGifts").add(gift.deepCopy().apply { addProperty("_id", "$id-$value-$it"); addProperty(key, value) })
    }

    /** [list]'s nsfw badges: those shown after a scroll down it, of rows whose user [hasNoPicture]. */
    private fun badgesAfterAScroll(list: RecyclerView, hasNoPicture: (Int) -> Boolean): List<Int> {
        // Twenty 48 px scrolls push rows off screen so their holders are recycled for rows further
        // down.
        repeat(20) { list.scrollBy(0, 48); settle() }
        // Only rows still attached are checked, mapped back to adapter positions to find their
        // user.
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { hasNoPicture(list.getChildAdapterPosition(it)) }
            .map { it.findViewById<View>(ViewIds.nsfw).visibility }
    }

    @Test
    fun rowsOfUsersWithNoPictureShowNoEarlierRowsPictureBadge() {
        // u2 and u4 get nsfw pictures and u5 gets none, so rows for u5 that reuse a u2 or u4
        // holder must clear the badge.
        server.data("users").filter { it.str("_id") in listOf("u2", "u4") }.forEach {
            it.add("nsfwImages", JsonParser.parseString("""[{"name": "users/${it.str("_id")}.png", "isNsfw": true}]"""))
        }
        copies("s1", 12, "senderId", "u5")
        copies("s1", 5, "senderId", "u2")
        copies("s3", 12, "receiverId", "u5")
        copies("s3", 5, "receiverId", "u4")
        val rewards = rewards()
        val received = rewards.requireView().list(ViewIds.recyclerView)
        assertEquals(View.VISIBLE, received.getChildAt(0).findViewById<View>(ViewIds.nsfw).visibility)
        val eveSent = badgesAfterAScroll(received) { rewards.adapter.rewards.getOrNull(it)?.userId?._id == "u5" }
        val rubies = open(PukkaRubiesFragment())
        val sent = rubies.requireView().list(ViewIds.recyclerView)
        assertEquals(View.VISIBLE, sent.getChildAt(0).findViewById<View>(ViewIds.nsfw).visibility)
        val sentToEve = badgesAfterAScroll(sent) { rubies.adapter.gifts.getOrNull(it)?.userId?._id == "u5" }
        // Guards against an empty result, which would make the distinct check pass with nothing
        // checked.
        assertTrue(eveSent.isNotEmpty() && sentToEve.isNotEmpty())
        assertEquals(listOf(View.GONE), (eveSent + sentToEve).distinct())
    }

    @Test
    fun aBlankPayPalIdIsRefused() {
        val rewards = rewards()
        // Whitespace only counts as a blank id, and no dialog is opened.
        rewards.requireView().findViewById<EditText>(ViewIds.etPayPalId).setText("  ")
        tap(rewards.requireView().findViewById(ViewIds.tvWithdrawal))
        assertEquals(home.getString(R.string.st_empty_pay_pal_id), ShadowToast.getTextOfLatestToast())
        assertTrue(rewards.childFragmentManager.fragments.isEmpty())
    }

    @Test
    fun aRedeemShowsTheAmountAndPaysTheGemsOut() {
        val rewards = rewards()
        rewards.requireView().findViewById<EditText>(ViewIds.etPayPalId).setText("anna@pay.example")
        tap(rewards.requireView().findViewById(ViewIds.tvWithdrawal))
        val dialog = rewards.childFragmentManager.fragments.single() as RedeemRewardsDialogFragment
        // The redeem amount of 66 shows as $0.66 and is sent as value 66 in a WITHDRAWAL
        // transaction.
        assertEquals("$0.66", dialog.requireView().text(ViewIds.tvAmount))
        tap(dialog.requireView().findViewById(ViewIds.tvConfirm))
        val payout = server.data("transactions").last()
        assertEquals(listOf("WITHDRAWAL", "anna@pay.example", "66"), listOf("paymentType", "payPalId", "value").map { payout.str(it) })
        // The success dialog replaces the redeem dialog, leaving one child fragment.
        assertTrue(rewards.childFragmentManager.fragments.single() is RedeemRewardsSuccessDialogFragment)
    }

    @Test
    fun transactionsShowPurchasesAndPayouts() {
        // A copy of the first transaction turned into a 0.5 withdrawal; it is listed first, and
        // payouts show with a plus sign.
        server.data("transactions").add(server.data("transactions")[0].deepCopy().apply {
            addProperty("_id", "t2"); addProperty("paymentType", "WITHDRAWAL"); addProperty("amount", 0.5)
        })
        val list = open(RewardsFragment()).requireView().list(ViewIds.recyclerView)
        assertEquals("+ $0.5", list.getChildAt(0).text(ViewIds.tvAmount))
        // The original purchase follows, with its coin count and an amount starting with a minus
        // sign.
        assertEquals("100", list.getChildAt(1).text(ViewIds.tvCoinValue))
        assertTrue(list.getChildAt(1).text(ViewIds.tvAmount).startsWith("- $"))
    }

    @Test
    fun plansComeFromTheBillingStandInAndATapPicksOne() {
        val activity = Robolectric.buildActivity(SubscriptionActivity::class.java).setup().get()
        server.idle()
        // Plans keep the order of productIds; the monthly plan starts selected, and tapping row 0
        // selects the weekly plan at position 0.
        assertEquals(activity.productIds, activity.plansAdapter.value.items.map { it.productId })
        assertEquals("pukka_monthly_id", activity.selectedPlan!!.productId)
        tap(activity.findViewById<RecyclerView>(ViewIds.rvPlans).getChildAt(0))
        assertEquals("one_week_id", activity.selectedPlan!!.productId)
        assertEquals(0, activity.plansAdapter.value.selectedPosition)
    }

    @Test
    fun aPurchaseStaysUnpaid() {
        val activity = Robolectric.buildActivity(SubscriptionActivity::class.java).setup().get()
        server.idle()
        // Continue ends in a dialog saying the purchase did not complete, and u1 stays non-premium
        // on the server.
        tap(activity.findViewById(ViewIds.tvContinue))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.st_purchase_not_completed), dialog.findViewById<TextView>(android.R.id.message)!!.text)
        assertFalse(server.data("users").first { it.str("_id") == "u1" }.get("isPremium").asBoolean)
    }
}
