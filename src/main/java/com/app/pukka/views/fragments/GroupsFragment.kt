/*
 * Shows the user's groups, one page at a time. offSet and setListItems come from BaseListFragment.
 * loadPage sets offSet, marks the adapter as loading and asks GroupViewModel. The groups observer
 * then replaces or extends adapter.chats depending on offSet, leftGroup removes one row, and
 * errors hand the list back unchanged. refreshReceiver is registered in onViewReady and removed in
 * onDestroyView, so it only works while the view exists.
 */
package com.app.pukka.views.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Chat
import com.app.pukka.viewmodels.GroupViewModel
import com.app.pukka.views.activities.MessageActivity
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.adapters.GroupsAdapter

/**
 * The user's groups, a page at a time. A row opens the group's chat; its swipe action leaves the
 * group; the create button opens the create-group screen. A "groupsRefresh" broadcast reloads the
 * first page.
 */
class GroupsFragment : BaseListFragment(), GroupsAdapter.GroupsListener {

    val adapter by lazy { GroupsAdapter(this) }

    override val viewModel: GroupViewModel by lazy { ViewModelProvider(this)[GroupViewModel::class.java] }

    private val refreshReceiver = object : BroadcastReceiver() {
        // This goes through loadPage(0), so offSet is reset and the next page that arrives
        // replaces the list.
        override fun onReceive(context: Context?, intent: Intent?) = reloadFirstPage()
    }

    override fun getLayoutResId() = R.layout.fragment_groups

    override fun setupListeners() {
        findCachedViewById(ViewIds.btnCreateGroup)?.setOnClickListener {
            ViewInflater.replaceFragment(
                this, "CreateGroupFragment", R.id.flMainContainerMain, CreateGroupFragment(),
                R.animator.slide_right_in, R.animator.slide_right_out, false
            )
        }
    }

    override fun createAdapter(): RecyclerView.Adapter<*> = adapter

    /**
     * The receiver is registered before the first request, so a refresh sent while that page loads
     * is not missed.
     */
    override fun onViewReady() {
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(refreshReceiver, IntentFilter("groupsRefresh"))
        loadPage(0)
    }

    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(refreshReceiver)
        super.onDestroyView()
    }

    override fun observeData() {
        // On offSet 0 the list is cleared first, otherwise the page is appended. For example, a
        // first page of 10 gives 10 rows, and a second page of 10 then gives 20.
        viewModel.groups.observe(viewLifecycleOwner) { page ->
            if (offSet == 0) adapter.chats.clear()
            adapter.chats.addAll(page.orEmpty())
            // An empty page means every group is loaded: the footer then stays idle.
            adapter.loading = page.isNullOrEmpty()
            adapter.notifyDataSetChanged()
            // The last argument is true only when the page just shown was page 0.
            setListItems(adapter.chats, false, offSet == 0)
        }
        viewModel.leftGroup.observe(viewLifecycleOwner) { chat ->
            val index = adapter.chats.indexOfFirst { it.conversationId == chat.conversationId }
            if (index != -1) {
                adapter.chats.removeAt(index)
                adapter.notifyItemRemoved(index)
            }
        }
        viewModel.errorMessage.observe(viewLifecycleOwner) {
            // An error hands over the current list with the same first-page flag that a successful
            // page would use.
            setListItems(adapter.chats, false, offSet == 0)
            showError(it.errorResId, it.errorMessage, false, true)
        }
    }

    override fun reloadFirstPage() = loadPage(0)

    private fun loadPage(page: Int) {
        // offSet holds a page number, not an item count. For example, offSet 2 makes the next
        // onLoadMore ask for page 3.
        offSet = page
        // loading stays true until the groups observer sets it from the page that comes back.
        adapter.loading = true
        viewModel.getGroups(page)
    }

    override fun onChatSelected(chat: Chat) {
        // The unread count is cleared on this Chat object and its row redrawn before the chat
        // opens, so the badge is gone on return.
        chat.unreadMsgsCount = 0
        adapter.notifyItemChanged(adapter.chats.indexOf(chat))
        // The whole Chat object goes to MessageActivity under "userData".
        startActivity(
            Intent(requireContext(), MessageActivity::class.java)
                .putExtra("userData", chat)
                .putExtra("from", 0)
        )
    }

    override fun onChatAction(chat: Chat, position: Int) {
        // Nothing happens on cancel. After a confirmed leave, the row goes away only when
        // leftGroup reports the chat.
        AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.st_leave_group_confirm, chat.groupName))
            .setPositiveButton(R.string.st_leave_group) { _, _ -> viewModel.leaveGroup(chat) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * This asks for the page after the last one requested, with no check for a page still on its
     * way.
     */
    override fun onLoadMore() = loadPage(offSet + 1)
}
