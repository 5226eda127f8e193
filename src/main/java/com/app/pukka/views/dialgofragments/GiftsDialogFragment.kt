/*
 * Runs two tabs in one dialog: a vertical list of gifts and a horizontal list of coin-pack groups,
 * switched by showTab, and the current tab is kept only in the views' visibility. setupViews loads
 * gifts and coins; the observers refill the adapters and keep coinsBalance, against which onSend
 * checks a gift's cost. A picked gift or pack is remembered in selectedGift or selectedCoin, set
 * through the adapters' callbacks, and onSend acts on whichever tab is visible. A completed
 * payment reloads the coins, which regroups the packs and updates the balance.
 */
package com.app.pukka.views.dialgofragments

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Coin
import com.app.pukka.repository.models.CoinsListModel
import com.app.pukka.repository.models.Gift
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.GiftsViewModel
import com.app.pukka.views.activities.MultiClickListener
import com.app.pukka.views.adapters.GiftsAdapter
import com.app.pukka.views.adapters.TopUpAdapter
import com.app.pukka.views.adapters.TopUpMainAdapter
import com.app.pukka.views.adapters.TopUpMainAdapter2
import com.stripe.android.paymentsheet.PaymentSheet
import com.stripe.android.paymentsheet.PaymentSheetResult

/**
 * Sends a gift to the user in the "receiverId" argument (in the live stream "streamId", if given),
 * paid in coins, and tops coins up; a sent gift is the host's result GIFT_SENT. The
 * gifts tab lists the catalogue in sections (TopUpMainAdapter); the top-up tab lists coin packs in
 * groups (TopUpMainAdapter2), bought through a Stripe PaymentSheet (ObserverWrapper 2).
 */
class GiftsDialogFragment : BaseDialogFragment(), GiftsAdapter.GiftClickListener,
    TopUpMainAdapter2.GiftsListener, TopUpAdapter.TopUpListener {

    companion object {
        /** Coin packs per group of the top-up list. */
        const val PACKS_PER_GROUP = 4

        /** The result a sent gift gives the host: "gift" (Gift) and "customCoins". */
        const val GIFT_SENT = "giftSent"
    }

    /**
     * Scoped to this dialog, so gifts and coins are fetched again on each opening.
     */
    private val giftsViewModel by lazy { ViewModelProvider(this).get(GiftsViewModel::class.java) }
    private val giftsAdapter by lazy { TopUpMainAdapter(this) }
    /**
     * Exposed as a Lazy so other code can reach the adapter; value builds it on first use.
     */
    val topUpAdapterLazy = lazy { TopUpMainAdapter2(this) }
    private val scrollTracker = ScrollTracker()

    /**
     * Assigned in onCreate, before any view exists.
     */
    lateinit var paymentSheet: PaymentSheet

    /** The id of the selected coin pack, "" when none is. */
    var selectedItem = ""
    private var selectedCoin: Coin? = null
    private var selectedGift: Gift? = null
    /**
     * Updated from each coins result; it is 0 until the first arrives, so until then any gift
     * costing more than 0 is refused.
     */
    private var coinsBalance = 0
    /** The custom tip of the gift last sent, 0 for a catalogue gift. */
    private var sentCoins = 0

    /**
     * getLayoutResId and usesFullscreen are the base's fallback names, reached through getLayoutId
     * and isFullScreen.
     */
    override fun getLayoutResId() = R.layout.dialog_gifts

    override fun createViewModel(): BaseViewModel = giftsViewModel

    override fun usesFullscreen() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // PaymentSheet registers for an activity result, so it has to be built in onCreate, before
        // the fragment is started.
        paymentSheet = PaymentSheet(this) { result ->
            if (result is PaymentSheetResult.Completed) {
                showMessage(R.string.st_coins_bought)
                // Reloading the coins refreshes the balance and the pack list through the coins
                // observer.
                giftsViewModel.loadCoins()
            } else {
                showMessage(R.string.st_payment_not_completed)
            }
        }
    }

    /**
     * Returns the dialog's single tracker.
     */
    fun getScrollTracker() = scrollTracker

    override fun setupViews() {
        (findCachedViewById(ViewIds.rvGifts) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = giftsAdapter
        }
        (findCachedViewById(ViewIds.rvTopUp) as RecyclerView).apply {
            // Horizontal so the groups page sideways; the same manager is given to
            // PagingScrollListener with code 1.
            val manager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            layoutManager = manager
            adapter = topUpAdapterLazy.value
            addOnScrollListener(PagingScrollListener(manager, this@GiftsDialogFragment, 1))
        }
        (findCachedViewById(ViewIds.tvGiftsTab) as TextView).setOnClickListener { showTab(false) }
        (findCachedViewById(ViewIds.tvTopUpTab) as TextView).setOnClickListener { showTab(true) }
        (findCachedViewById(ViewIds.ivClose) as ImageView).setOnClickListener(MultiClickListener(2, this))
        (findCachedViewById(ViewIds.tvSend) as TextView).setOnClickListener { onSend() }
        // Starts on the gifts tab; both lists load at once, so switching tabs needs no further
        // request.
        showTab(false)
        giftsViewModel.loadGifts()
        giftsViewModel.loadCoins()
    }

    override fun setupObservers() {
        giftsViewModel.isLoading.observe(this, ObserverWrapper(0, this))
        giftsViewModel.gifts.observe(this, Observer {
            // Each result replaces the whole list.
            giftsAdapter.gifts.clear()
            giftsAdapter.gifts.addAll(it)
            giftsAdapter.notifyDataSetChanged()
        })
        giftsViewModel.coins.observe(this, Observer {
            coinsBalance = it.totalCoins
            (findCachedViewById(ViewIds.tvCoinsBalance) as TextView).text =
                getString(R.string.st_coins_balance, it.totalCoins)
            topUpAdapterLazy.value.items.clear()
            // Packs are grouped four to an item: e.g. 10 packs give groups of 4, 4 and 2, so three
            // items.
            it.coins.chunked(PACKS_PER_GROUP).forEach { group ->
                topUpAdapterLazy.value.items.add(CoinsListModel(ArrayList(group)))
            }
            topUpAdapterLazy.value.notifyDataSetChanged()
        })
        giftsViewModel.giftSent.observe(this, Observer {
            showMessage(R.string.st_gift_sent)
            // sentCoins was set in onSend just before the request, so the result carries that
            // send's tip.
            parentFragmentManager.setFragmentResult(GIFT_SENT, bundleOf("gift" to it, "customCoins" to sentCoins))
        })
        giftsViewModel.userIntent.observe(this, ObserverWrapper(2, this))
        giftsViewModel.errorMessage.observe(this, Observer {
            showMessage(it.errorResId, it.errorMessage)
        })
    }

    /**
     * The tab is not stored; the visibility of the top-up list is the state.
     */
    private fun isTopUpShown() = (findCachedViewById(ViewIds.rvTopUp) as RecyclerView).visibility == View.VISIBLE

    private fun showTab(topUp: Boolean) {
        (findCachedViewById(ViewIds.rvGifts) as RecyclerView).visibility = if (topUp) View.GONE else View.VISIBLE
        (findCachedViewById(ViewIds.rvTopUp) as RecyclerView).visibility = if (topUp) View.VISIBLE else View.GONE
        (findCachedViewById(ViewIds.tvPage) as TextView).visibility = if (topUp) View.VISIBLE else View.GONE
        (findCachedViewById(ViewIds.etCustomCoins) as EditText).visibility =
            if (!topUp && selectedGift?.isCustomTip == true) View.VISIBLE else View.GONE
        (findCachedViewById(ViewIds.tvSend) as TextView).text =
            getString(if (topUp) R.string.st_top_up else R.string.st_send_gift)
    }

    private fun onSend() {
        if (isTopUpShown()) {
            val coin = selectedCoin
            // On the top-up tab Send buys the chosen pack; with none chosen it only shows a
            // prompt.
            if (coin == null) showMessage(R.string.st_pick_a_plan) else giftsViewModel.buyCoins(coin)
            return
        }
        val gift = selectedGift ?: return showMessage(R.string.st_pick_a_gift)
        // A blank or non-numeric tip reads as 0: " 25 " gives 25, while "abc" gives 0, which the
        // next check refuses.
        val customCoins = if (gift.isCustomTip) {
            (findCachedViewById(ViewIds.etCustomCoins) as EditText).text.toString().trim().toIntOrNull() ?: 0
        } else 0
        if (gift.isCustomTip && customCoins <= 0) return showMessage(R.string.st_enter_custom_tip)
        // A custom tip costs exactly the amount typed, any other gift its catalogue price. E.g. a
        // price of 50 with a balance of 30 fails and switches to the top-up tab, while a cost
        // equal to the balance passes.
        val cost = if (gift.isCustomTip) customCoins else gift.coinsAmount
        if (cost > coinsBalance) {
            showMessage(R.string.st_not_enough_coins)
            showTab(true)
            return
        }
        // Kept for the GIFT_SENT result; 0 for a catalogue gift.
        sentCoins = customCoins
        // A missing receiverId is sent as an empty string; streamId stays null when absent.
        giftsViewModel.sendGift(arguments?.getString("receiverId").orEmpty(), gift, customCoins, arguments?.getString("streamId"))
    }

    /** A gift was picked; drawableId is its image. */
    override fun onGiftClick(item: Gift, position: Int) {
        // The tip field is set directly here, since showTab runs only on tab changes.
        selectedGift = item
        (findCachedViewById(ViewIds.etCustomCoins) as EditText).visibility =
            if (item.isCustomTip) View.VISIBLE else View.GONE
    }

    override fun onCoinSelected(item: Coin) {
        selectedCoin = item
        // selectedItem keeps the pack's id, which onGiftsRefresh checks.
        selectedItem = item._id
    }

    /** A coin group was bound afresh, so no pack in it is selected any more. */
    override fun onGiftsRefresh() {
        // A pack survives a rebind while selectedItem still holds an id; selectedCoin drops only
        // once selectedItem has been emptied.
        if (selectedItem.isEmpty()) selectedCoin = null
    }

    /** Shows which coin group the top-up list has reached. */
    inner class ScrollTracker {
        fun onScrolled(position: Int, threshold: Int) {
            // Negative positions are ignored.
            if (position < 0) return
            val groups = topUpAdapterLazy.value.itemCount
            // A threshold below 1 counts as 1, avoiding division by zero. The page is position /
            // perPage + 1 and the total rounds groups / perPage up, so 5 groups, threshold 2 and
            // position 3 give "2/3".
            val perPage = threshold.coerceAtLeast(1)
            (findCachedViewById(ViewIds.tvPage) as TextView?)?.text =
                "${position / perPage + 1}/${(groups + perPage - 1) / perPage}"
        }
    }
}
