/*
 * Shows and edits the block list with two view models: SearchViewModel loads the blocked users
 * into BlockUserAdapter, while UserActivityViewModel carries out unblocks. An unblock tapped in
 * the adapter goes through onUnblock to blockUser, and its blockSuccess emission calls
 * getBlockedUsers, so the list is reloaded from the server rather than edited locally.
 */
package com.app.pukka.views.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.SearchViewModel
import com.app.pukka.viewmodels.UserActivityViewModel
import com.app.pukka.views.adapters.BlockUserAdapter

/**
 * The users the user has blocked; Unblock unblocks one and reloads the list.
 */
class ProfileFragment2 : BackNavFragment(), BlockUserAdapter.UnblockListener {

    override val layoutId: Int
        get() = R.layout.fragment_blocked_users

    private val searchViewModel by lazy { ViewModelProvider(this)[SearchViewModel::class.java] }
    private val userViewModel by lazy { ViewModelProvider(this)[UserActivityViewModel::class.java] }
    override val viewModel: BaseViewModel
        get() = searchViewModel
    /**
     * Created on first use with this fragment as its UnblockListener.
     */
    private val adapter by lazy { BlockUserAdapter(this) }

    override fun setupViews(savedInstanceState: Bundle?) {
        (findCachedViewById(ViewIds.rvBlockedUsers) as RecyclerView).adapter = adapter
        findCachedViewById(ViewIds.ivBack)?.setOnClickListener { parentFragmentManager.popBackStack() }
    }

    override fun observeViewModel() {
        searchViewModel.blockedUsers.observe(viewLifecycleOwner) { users ->
            adapter.blockedUsers.clear()
            adapter.blockedUsers.addAll(users)
            adapter.notifyDataSetChanged()
            findCachedViewById(ViewIds.tvNoData)?.visibility = if (users.isEmpty()) View.VISIBLE else View.GONE
        }
        userViewModel.blockSuccess.observe(viewLifecycleOwner) { searchViewModel.getBlockedUsers() }
        // Success messages are shown through showError too, with no string resource.
        userViewModel.successMessage.observe(viewLifecycleOwner) { showError(null, it, false, true) }
        searchViewModel.errorMessage.observe(viewLifecycleOwner) { showError(it.errorResId, it.errorMessage, false, true) }
    }

    override fun onViewReady() {
        searchViewModel.getBlockedUsers()
    }

    override fun onUnblock(userId: String) {
        // Passes "0" as the second argument; the outcome returns through blockSuccess or
        // successMessage above.
        userViewModel.blockUser(userId, "0")
    }
}
