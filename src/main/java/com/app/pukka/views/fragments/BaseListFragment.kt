package com.app.pukka.views.fragments

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.pukka.ViewIds

/**
 * A paged list screen: its layout holds recyclerView and swipeRefreshLayout; a pull reloads the
 * first page. offSet is the page the list shows last, 0 for the first.
 */
abstract class BaseListFragment : BackNavFragment() {

    var offSet = 0

    // Subclasses name these hooks in two ways: each default hands on to the other name.
    override val layoutId: Int
        get() = getLayoutResId()
    open fun getLayoutResId(): Int = 0
    open fun getFragmentViewModel() = viewModel
    open fun getAdapter(): RecyclerView.Adapter<*> = createAdapter()
    open fun createAdapter(): RecyclerView.Adapter<*> = throw IllegalStateException("No adapter")
    override fun observeViewModel() = observeData()
    open fun observeData() {}
    open fun reloadFirstPage() = refreshData()
    open fun refreshData() {}
    open fun onDataLoaded() {}
    open fun onNoData() {}
    open fun setupListeners() {}
    open fun hideToolbar() {}

    open fun createLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(requireContext())

    override fun setupViews(savedInstanceState: Bundle?) {
        (findCachedViewById(ViewIds.recyclerView) as RecyclerView?)?.apply {
            layoutManager = createLayoutManager()
            adapter = this@BaseListFragment.getAdapter()
        }
        (findCachedViewById(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout?)?.setOnRefreshListener {
            offSet = 0
            reloadFirstPage()
        }
        setupListeners()
    }

    /** A page has come: the refresh spinner stops, and an empty first page shows no data. */
    fun setListItems(items: List<*>?, isRefreshing: Boolean, isFirstPage: Boolean) {
        (findCachedViewById(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout?)?.isRefreshing = isRefreshing
        val empty = isFirstPage && items.isNullOrEmpty()
        if (empty) onNoData() else onDataLoaded()
        findCachedViewById(ViewIds.tvNoDataTagline)?.visibility = if (empty) View.VISIBLE else View.GONE
    }
}
