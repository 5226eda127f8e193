/*
 * Shows a paged list of likes and reacts to taps, deletions and local broadcasts. LikesViewModel
 * supplies the rows through likesList, which observeViewModel watches. currentPage holds the last
 * page requested: onLoadMore moves it forward, while reloadFirstPage, or a list left almost empty
 * after a delete, sets it back to 0 and asks for a fresh load. onResume loads the current page and
 * registers a receiver for "likesIntent" that reloads when the likes tab is selected. onPause
 * unregisters that receiver, so it only acts while the fragment is resumed.
 */
package com.app.pukka.views.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.interactors.ResponseObserver
import com.app.pukka.repository.models.Like
import com.app.pukka.repository.networkrequests.ApiClient
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.DeleteLikeCallback
import com.app.pukka.viewmodels.LikesViewModel
import com.app.pukka.viewmodels.MainViewModel
import com.app.pukka.views.activities.BaseThemedActivity
import com.app.pukka.views.activities.ChangeObserver
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.adapters.LikesAdapter
import com.app.pukka.views.adapters.LikesAdapter.LikesListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Displays the list of likes.
 */
class LikesFragment : BaseListFragment(), View.OnClickListener, LikesListener {
    companion object {
        const val EMPTY_COUNT = 0
    }

    override val viewModel: BaseViewModel by lazy {
        ViewModelProvider(this).get(LikesViewModel::class.java)
    }

    /**
     * The cast holds because the lazy initializer above only ever creates a LikesViewModel.
     */
    private val likesViewModel: LikesViewModel get() = viewModel as LikesViewModel

    override val layoutId: Int
        get() = R.layout.fragment_likes

    private val mainViewModel: MainViewModel by lazy {
        ViewModelProvider(this).get(MainViewModel::class.java)
    }

    val adapter: LikesAdapter by lazy {
        LikesAdapter(this)
    }

    /**
     * Counts taps on like items by non-premium users; it wraps back to 0 on every third tap.
     */
    private var adCounter: Int = 0

    override fun hideToolbar() {
        requireView().findViewById<Toolbar>(ViewIds.toolbar).visibility = View.GONE
    }

    var currentPage = 0

    override fun onLikeItemClick(item: Like, position: Int) {
        // For a non-premium user the taps count 1, 2, 3, and on the third the dashboard broadcast
        // with broadCastType 0 is sent and the count is reset before navigating; premium users
        // never change the counter.
        if (!ApplicationGlobal.isPremiumUser) {
            ++adCounter
            if (adCounter == 3) {
                adCounter = 0
                LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(Intent("intentDashboard").putExtra("broadCastType", 0))
            }
        }
        // Opens the profile of the user who made the like; likedBy must be non-null here.
        ViewInflater.replaceFragment((requireContext() as BaseThemedActivity), null,
            R.id.flMainContainerMain, UserProfileFragment.newInstance(1, item.likedBy!!._id, "like"),
            R.animator.slide_right_in, R.animator.slide_right_out, false)
    }

    /**
     * Requests the next page with false as the second argument; the first-page reloads below pass
     * true instead.
     */
    override fun onLoadMore() {
        ++currentPage
        likesViewModel.loadLikes(currentPage, false)
    }

    override fun onDeleteLike(item: Like) {
        // The position is read before anything changes, because it is needed both to drop the row
        // and to notify the adapter.
        val position = adapter.likes.indexOf(item)
        val viewModel = likesViewModel
        val id = item._id!!
        // Marks loading, runs the delete on the io scheduler and delivers the response on the main
        // thread to DeleteLikeCallback; the observer is kept in the view model's
        // compositeDisposable.
        viewModel.isLoading.value = true
        val compositeDisposable = viewModel.compositeDisposable
        val callback = DeleteLikeCallback(viewModel)
        val apiService = ApiClient.apiService!!
        val observer = ResponseObserver(callback)
        apiService.deleteLike(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        compositeDisposable.add(observer)

        // The row is removed at once and does not wait for the server response.
        adapter.likes.removeAt(position)
        adapter.notifyItemRemoved(position)
        // With one item or none left, the list is fetched again from page 0 with true as the
        // second argument.
        if (adapter.itemCount <= 1) {
            currentPage = 0
            likesViewModel.loadLikes(currentPage, true)
        }
    }

    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {

            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(requireContext())
    }

    override fun getAdapter(): RecyclerView.Adapter<*> {
        return adapter
    }

    override fun onResume() {
        super.onResume()
        // Each resume reloads the current page, so coming back from a profile refreshes the list.
        if (isAdded) {
            // get liked users
            likesViewModel.loadLikes(currentPage, false)
        }
        val filter = IntentFilter("likesIntent")
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(likeReceiver, filter)
    }

    override fun observeViewModel() {
        likesViewModel.likesList.observe(this, ChangeObserver(5, this))
    }

    override fun onDataLoaded() {}

    override fun reloadFirstPage() {
        currentPage = 0
        likesViewModel.loadLikes(currentPage, true)
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(likeReceiver)
    }

    private val likeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context != null) {
                // The broadcast is acted on only while TabsFragment reports the likes tab as
                // selected; otherwise it is ignored.
                if (TabsFragment.selectedTab == TabsFragment.TAB_LIKES) {
                    // get liked users
                    likesViewModel.loadLikes(currentPage, false)
                }
            }
        }
    }
}
