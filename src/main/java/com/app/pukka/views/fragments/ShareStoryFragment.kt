/*
 * Loads the users a story can be shared with into a checkable list and sends the story to the ones
 * picked. Both requests run on the io scheduler, report back on the main thread, and are held in
 * disposables until the view is destroyed. Each callback returns early once the view is gone.
 * Checks flow through toggle into the adapter, which keeps selectedIds; onSelectionChanged redraws
 * the list, and send reads those ids back. A per-row share button skips the selection and shares
 * with that single user.
 */
package com.app.pukka.views.fragments

import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.interactors.ResponseObserver
import com.app.pukka.repository.models.ShareStoryRequest
import com.app.pukka.repository.models.ShareUsersResponseModel
import com.app.pukka.repository.models.model.UsersList
import com.app.pukka.repository.networkrequests.ApiClient
import com.app.pukka.repository.networkrequests.ResponseCallback
import com.app.pukka.views.adapters.MultiTypeItemClickListener
import com.app.pukka.views.adapters.ShareToAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

/**
 * Sends a story (argument "storyId") to users picked from a list; Send goes once at least one
 * user is checked, then the screen closes.
 */
internal class ShareStoryFragment : ShareToFragment(), ShareToAdapter.ShareListener, ShareToAdapter.StoriesListener {

    companion object {
        /**
         * The storyId put here is read back in share() when the request is built.
         */
        fun newInstance(storyId: String) = ShareStoryFragment().apply {
            arguments = Bundle().apply { putString("storyId", storyId) }
        }
    }

    /**
     * This fragment is both listeners the adapter reports to.
     */
    val adapter by lazy { ShareToAdapter(this) }
    /**
     * clear() rather than dispose() in onDestroyView, so the same composite can take new
     * subscriptions if the view is created again.
     */
    private val disposables = CompositeDisposable()

    override val layoutId: Int
        get() = R.layout.fragment_share_story

    override fun setupViews() {
        // The adapter is attached before loadUsers runs, so the response always finds the list
        // ready.
        val recyclerView = findCachedViewById(ViewIds.recyclerView) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        (findCachedViewById(ViewIds.tvSend) as TextView).setOnClickListener { send() }
        loadUsers()
    }

    override fun onImagesSelected(images: ArrayList<String>) {}

    override fun onDestroyView() {
        // Cleared before super, so no pending request calls back into a view that is being torn
        // down.
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * A row tap and a checkbox tap both go through toggle, so they act the same.
     */
    override fun onUserClicked(usersList: UsersList) {
        toggle(usersList)
    }

    override fun onUserChecked(usersList: UsersList, checkBox: AppCompatCheckBox) {
        toggle(usersList)
    }

    /** The share-to toggle flips the user's check and keeps the adapter's selectedIds in step. */
    private fun toggle(user: UsersList) {
        val recyclerView = findCachedViewById(ViewIds.recyclerView) as RecyclerView
        // If the user is not in the list (index -1) or their row has no bound holder, for example
        // scrolled off screen, the tap is ignored.
        val holder = recyclerView.findViewHolderForAdapterPosition(adapter.users.indexOf(user)) ?: return
        // The check is flipped through the adapter's own click handling on the row, so selectedIds
        // stays in step with it.
        MultiTypeItemClickListener(adapter, holder, 5).onClick(holder.itemView)
    }

    override fun onSelectionChanged() {
        // The whole list is redrawn so every checkbox shows the current selection.
        adapter.notifyDataSetChanged()
    }

    override fun onShareClicked(userId: String?) {
        // A null id is ignored and nothing is sent.
        userId?.let { share(listOf(it)) }
    }

    private fun loadUsers() {
        val observer = ResponseObserver(object : ResponseCallback {
            override fun onResponse(response: Response<*>) {
                if (view == null) return
                // A missing body shows an empty list rather than failing.
                adapter.setData((response.body() as ShareUsersResponseModel?)?.data ?: arrayListOf())
            }

            override fun onError(throwable: Throwable) {
                if (view == null) return
                showError(R.string.retrofit_failure, null, false, true)
            }
        })
        // The `!!` throws if the API service has not been set up.
        ApiClient.apiService!!.getShareUsers()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        disposables.add(observer)
    }

    private fun send() {
        // Null ids are dropped; if none are left, share returns without a request.
        share(adapter.selectedIds.filterNotNull())
    }

    private fun share(ids: List<String>) {
        if (ids.isEmpty()) return
        val observer = ResponseObserver(object : ResponseCallback {
            override fun onResponse(response: Response<*>) {
                if (view == null) return
                // Success shows a toast and closes the screen; any other status keeps the screen
                // open and shows the server's message.
                if (response.isSuccessful) {
                    Toast.makeText(requireContext(), R.string.st_story_shared, Toast.LENGTH_SHORT).show()
                    parentFragmentManager.popBackStack()
                } else {
                    showError(null, response.message(), false, true)
                }
            }

            override fun onError(throwable: Throwable) {
                if (view == null) return
                showError(R.string.retrofit_failure, null, false, true)
            }
        })
        // A missing storyId argument is sent as an empty id.
        ApiClient.apiService!!.shareStory(ShareStoryRequest(arguments?.getString("storyId").orEmpty(), ids))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        disposables.add(observer)
    }
}
