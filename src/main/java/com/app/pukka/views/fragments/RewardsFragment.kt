/*
 * Same WalletPageFragment wiring as the sent-gifts screen, for transactions: rows is the adapter's
 * transactions list, pages the view model's transactions, load calls loadTransactions and
 * showFooter sets the adapter's loading flag.
 */
package com.app.pukka.views.fragments

import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.repository.models.RecievedGift
import com.app.pukka.repository.models.TransactionData
import com.app.pukka.views.adapters.RewardsAdapter2
import com.app.pukka.views.adapters.TransactionHistoryAdapter

/**
 * The wallet's transaction history, paged 10 at a time.
 */
class RewardsFragment : WalletPageFragment<TransactionData>(), RewardsAdapter2.RewardsListener {

    /**
     * This fragment is passed in as the adapter's listener, and onGiftClick below is its only
     * callback.
     */
    val adapter by lazy { TransactionHistoryAdapter(this) }
    override val rows get() = adapter.transactions
    override val pages get() = rewardsViewModel.transactions

    override fun getLayoutResId() = R.layout.fragment_transaction_history

    override fun createAdapter(): RecyclerView.Adapter<*> = adapter

    override fun load(page: Int, firstLoad: Boolean) = rewardsViewModel.loadTransactions(page, firstLoad)

    override fun showFooter(show: Boolean) {
        adapter.loading = show
    }

    /** Transactions hold no gifts, so no row asks for this. */
    override fun onGiftClick(gift: RecievedGift) {
    }
}
