/*
 * Fills a two-column grid of stories one page at a time. page and adapter.allLoaded together
 * control paging: onLoadMore sets allLoaded before asking for the next page, so only one request
 * runs at a time, and each response sets allLoaded again from the size of that page. A response
 * for page 0 replaces the list and any other page is appended. The broadcast receiver and the
 * fragment-result listener belong to the view: the receiver is unregistered and requests are
 * cleared in onDestroyView.
 */
package com.app.pukka.views.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.interactors.ResponseObserver
import com.app.pukka.repository.models.Stories
import com.app.pukka.repository.models.StoriesResponseModel
import com.app.pukka.repository.networkrequests.ApiClient
import com.app.pukka.repository.networkrequests.ResponseCallback
import com.app.pukka.views.adapters.MoreStoriesAdapter
import com.app.pukka.views.dialgofragments.VideoRecorderFragment
import com.example.storie.screen.StoriesActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

/**
 * The stories list: users' stories, a page of [PAGE_SIZE] at a time, loading the next page when
 * the list's end comes into view. A tap opens the story player at that user. A local "story"
 * broadcast (a story deleted, reported or changed) or "userProfile" (a favourite changed on the
 * server) reloads the list. "Create story" opens the recorder; what it captures is saved and
 * shown in the preview.
 */
class StoriesFragment : BackNavFragment(), MoreStoriesAdapter.StoriesListener {

    companion object {
        const val requestCode = 328
        /**
         * A response with fewer rows than this is taken to be the last page.
         */
        private const val PAGE_SIZE = 10
    }

    private val adapter by lazy { MoreStoriesAdapter(this) }
    private val disposables = CompositeDisposable()
    /**
     * Readable from outside, but only this fragment moves it.
     */
    var page = 0
        private set

    private val storyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Resetting to page 0 makes the response replace the list rather than append to it.
            page = 0
            loadStories()
        }
    }

    override val layoutId: Int
        get() = R.layout.fragment_stories

    override fun onSetup(savedInstanceState: Bundle?) {
        val recyclerView = findCachedViewById(ViewIds.recyclerView) as RecyclerView
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        recyclerView.adapter = adapter
        // A single receiver listens for both actions; it is unregistered in onDestroyView.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(storyReceiver, IntentFilter("story").apply { addAction("userProfile") })
        findCachedViewById(ViewIds.tvCreateStory)?.setOnClickListener {
            VideoRecorderFragment().apply { arguments = bundleOf("from" to "story") }.show(childFragmentManager, "VideoRecorderFragment")
        }
        // Tied to viewLifecycleOwner, so the recorder's result is only handled while this view
        // exists. The single mediaPath is wrapped in a one-item list under "image".
        childFragmentManager.setFragmentResultListener("capturedMedia", viewLifecycleOwner) { _, result ->
            FileSaveFragment().apply { arguments = bundleOf("image" to arrayListOf(result.getString("mediaPath")), "from" to "story") }
                .show(childFragmentManager, "FileSaveFragment")
        }
        page = 0
        loadStories()
    }

    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(storyReceiver)
        disposables.clear()
        super.onDestroyView()
    }

    override fun onLoadMore() {
        // While a request is running, allLoaded is already true, so repeated calls from the list's
        // end do nothing until the response arrives.
        if (adapter.allLoaded) return
        adapter.allLoaded = true
        page++
        loadStories()
    }

    /**
     * The player receives the whole list and the tapped index, so it can move on to the other
     * users' stories.
     */
    override fun onStoriesChanged(stories: ArrayList<Stories>, position: Int) {
        val intent = Intent(requireContext(), StoriesActivity::class.java)
            .putParcelableArrayListExtra("stories", stories)
            .putExtra("position", position)
        startActivity(intent)
    }

    private fun loadStories() {
        // Captured so that each response knows which page it answers, even if a broadcast has
        // reset page while the request was still running.
        val requested = page
        val observer = ResponseObserver(object : ResponseCallback {
            override fun onResponse(response: Response<*>) {
                if (view == null) return
                if (!response.isSuccessful) {
                    showError(null, response.message(), false, true)
                    return
                }
                val list = (response.body() as StoriesResponseModel?)?.data ?: arrayListOf()
                // Example: after a reload, page 0 clears the old rows; page 2 adds its rows after
                // the first twenty.
                if (requested == 0) adapter.stories.clear()
                adapter.stories.addAll(list)
                // Example: 10 rows leave allLoaded false, so the next page can load; 7 rows set it
                // true and paging stops.
                adapter.allLoaded = list.size < PAGE_SIZE
                adapter.notifyDataSetChanged()
                (findCachedViewById(ViewIds.tvNoData) as TextView).visibility =
                    if (adapter.stories.isEmpty()) View.VISIBLE else View.GONE
            }

            override fun onError(throwable: Throwable) {
                if (view == null) return
                showError(R.string.retrofit_failure, null, false, true)
            }
        })
        // The page index is sent as it is, not as a row offset.
        ApiClient.apiService!!.getStories(requested)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        disposables.add(observer)
    }
}
