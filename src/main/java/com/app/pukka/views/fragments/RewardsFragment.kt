package com.app.pukka.views.fragments

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.repository.models.RecievedGift
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.RewardsViewModel
import com.app.pukka.views.adapters.RewardsAdapter2
import com.app.pukka.views.adapters.TransactionHistoryAdapter

/**
 * The wallet's transaction history, paged 10 at a time.
 */
class RewardsFragment : BaseListFragment(), RewardsAdapter2.RewardsListener {

    companion object {
        const val PAGE_SIZE = 10
    }

    private val rewardsViewModel by lazy { ViewModelProvider(this).get(RewardsViewModel::class.java) }
    val adapter by lazy { TransactionHistoryAdapter(this) }
    var page = 0

    override fun getLayoutResId() = R.layout.fragment_transaction_history

    override fun getFragmentViewModel(): BaseViewModel = rewardsViewModel

    override fun createAdapter(): RecyclerView.Adapter<*> = adapter

    override fun observeData() {
        rewardsViewModel.transactions.observe(this, Observer {
            if (page == 0) adapter.transactions.clear()
            adapter.transactions.addAll(it)
            adapter.loading = it.size >= PAGE_SIZE
            adapter.notifyDataSetChanged()
            setListItems(it, false, page == 0)
        })
        rewardsViewModel.errorMessage.observe(this, Observer {
            setListItems(adapter.transactions, false, page == 0)
            showError(it.errorResId, it.errorMessage, false, true)
        })
    }

    override fun setupListeners() {
        rewardsViewModel.loadTransactions(page, true)
    }

    override fun refreshData() {
        page = 0
        rewardsViewModel.loadTransactions(page, false)
    }

    override fun onLoadMore() {
        // The footer asks on every bind; one request per page.
        adapter.loading = false
        page++
        rewardsViewModel.loadTransactions(page, false)
    }

    /** Transactions hold no gifts, so no row asks for this. */
    override fun onGiftClick(gift: RecievedGift) {
    }
}
