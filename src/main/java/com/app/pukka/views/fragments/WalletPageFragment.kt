package com.app.pukka.views.fragments

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.RewardsViewModel

/**
 * A list from the wallet's history, paged [PAGE_SIZE] at a time: the first page on setup, the next
 * when the footer asks, and the first again on a pull.
 */
abstract class WalletPageFragment<T> : BaseListFragment() {

    companion object {
        const val PAGE_SIZE = 10
    }

    protected val rewardsViewModel by lazy { ViewModelProvider(this).get(RewardsViewModel::class.java) }
    var page = 0

    /** The adapter's rows. */
    abstract val rows: MutableList<T>

    /** The view model's answer to [load]. */
    abstract val pages: LiveData<List<T>>

    abstract fun load(page: Int, firstLoad: Boolean)

    /** Shows or hides the adapter's loading footer, which asks for the next page. */
    abstract fun showFooter(show: Boolean)

    override fun getFragmentViewModel(): BaseViewModel = rewardsViewModel

    override fun observeData() {
        pages.observe(this, Observer {
            if (page == 0) rows.clear()
            rows.addAll(it)
            // A full page means there may be more.
            showFooter(it.size >= PAGE_SIZE)
            getAdapter().notifyDataSetChanged()
            setListItems(it, false, page == 0)
        })
        rewardsViewModel.errorMessage.observe(this, Observer {
            setListItems(rows, false, page == 0)
            showError(it.errorResId, it.errorMessage, false, true)
        })
    }

    override fun setupListeners() = load(page, true)

    override fun refreshData() {
        page = 0
        load(page, false)
    }

    fun onLoadMore() {
        // The footer asks on every bind; one request per page.
        showFooter(false)
        page++
        load(page, false)
    }
}
