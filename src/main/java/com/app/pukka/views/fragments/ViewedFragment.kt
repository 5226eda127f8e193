/*
 * Lists who viewed my profile, loaded by offset through UserActivityViewModel. currentPage
 * controls how results are merged: page 0 replaces the rows and later pages append them. onResume
 * always starts again from the first page and registers the "intentViewed" receiver, which onPause
 * unregisters, so reloads from broadcasts only happen while the screen is resumed. Deleting a row
 * removes it from the list at once and sends the delete separately; only a failure is reported
 * back.
 */
package com.app.pukka.views.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.interactors.ResponseObserver
import com.app.pukka.repository.models.Viewed
import com.app.pukka.repository.networkrequests.ApiClient
import com.app.pukka.repository.networkrequests.ResponseCallback
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.UserActivityViewModel
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.adapters.ViewedAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

/**
 * Who viewed my profile, in pages of PAGE_SIZE: a row opens the viewer's profile, its delete
 * button removes the view. The "intentViewed" broadcast reloads while the viewed tab is on screen.
 */
class ViewedFragment : BaseListFragment(), ViewedAdapter.ViewedListener {

    companion object {
        /**
         * Sets both the page size and the step between offsets.
         */
        const val PAGE_SIZE = 10
    }

    override val layoutId: Int
        get() = R.layout.fragment_viewed

    override val viewModel: BaseViewModel by lazy {
        ViewModelProvider(this).get(UserActivityViewModel::class.java)
    }

    /**
     * A safe cast only because viewModel is always created as a UserActivityViewModel.
     */
    private val userActivityViewModel: UserActivityViewModel get() = viewModel as UserActivityViewModel

    val adapter by lazy { ViewedAdapter(this) }

    /**
     * 0 means the next result replaces the list instead of being appended.
     */
    private var currentPage = 0

    override fun getAdapter(): RecyclerView.Adapter<*> = adapter

    override fun observeViewModel() {
        userActivityViewModel.viewedList.observe(viewLifecycleOwner) { list ->
            if (currentPage == 0) adapter.viewedList.clear()
            adapter.viewedList.addAll(list)
            // A full page keeps loading on. Example: 10 rows set isLoading true; 4 rows set it
            // false.
            adapter.isLoading = list.size >= PAGE_SIZE
            adapter.notifyDataSetChanged()
            // The full accumulated list is passed, not just the latest page.
            setListItems(adapter.viewedList, false, true)
        }
        userActivityViewModel.emptyState.observe(viewLifecycleOwner) {
            // Only a tagline text is applied; the empty state's other fields are not used here.
            it.errorResId?.let { res -> (findCachedViewById(ViewIds.tvNoDataTagline) as TextView?)?.setText(res) }
        }
        userActivityViewModel.isListLoading.observe(viewLifecycleOwner) {
            (findCachedViewById(ViewIds.swipeRefreshLayout) as androidx.swiperefreshlayout.widget.SwipeRefreshLayout?)?.isRefreshing = it
        }
        userActivityViewModel.errorMessage.observe(viewLifecycleOwner) {
            showError(it.errorResId, it.errorMessage, false, true)
        }
    }

    override fun onResume() {
        super.onResume()
        // Every return to this screen reloads from the start.
        currentPage = 0
        userActivityViewModel.loadViews(0, false)
        // Registered here and unregistered in onPause, so each register has exactly one
        // unregister.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(viewedReceiver, IntentFilter("intentViewed"))
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(viewedReceiver)
    }

    override fun reloadFirstPage() {
        currentPage = 0
        // Like onResume's load, but with the second flag set to true.
        userActivityViewModel.loadViews(0, true)
    }

    override fun onLoadMore() {
        ++currentPage
        // Sends an offset, not a page number. Example: currentPage 1 asks from row 10, currentPage
        // 2 from row 20.
        userActivityViewModel.loadViews(currentPage * PAGE_SIZE, false)
    }

    override fun onViewedClick(viewed: Viewed) {
        ViewInflater.replaceFragment(
            requireActivity(), null, R.id.flMainContainerMain,
            UserProfileFragment.newInstance(1, viewed.viewBy._id, "viewed"),
            R.animator.slide_right_in, R.animator.slide_right_out, false
        )
    }

    /** The row goes at once; the server is told in the background. */
    override fun onViewedDelete(viewed: Viewed, position: Int) {
        val observer = ResponseObserver(object : ResponseCallback {
            // A successful delete needs no action, because the row has already gone.
            override fun onResponse(response: Response<*>) {}
            override fun onError(throwable: Throwable) {
                showError(R.string.retrofit_failure, null, false, true)
            }
        })
        ApiClient.apiService!!.deleteViewed(viewed._id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        // Held by the view model's composite, so the delete runs to the end of the view model's
        // life, not the view's.
        userActivityViewModel.compositeDisposable.add(observer)
        // A stale position that is no longer in the list is skipped, so the wrong row is never
        // removed.
        if (position in adapter.viewedList.indices) {
            adapter.viewedList.removeAt(position)
            adapter.notifyItemRemoved(position)
        }
    }

    private val viewedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Broadcasts that arrive while another tab is selected are dropped; onResume reloads
            // the list anyway.
            if (TabsFragment.selectedTab == TabsFragment.TAB_VIEWED) reloadFirstPage()
        }
    }
}
