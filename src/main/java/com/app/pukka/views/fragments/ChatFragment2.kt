/*
 * Keeps the list in chatsAdapter.chats and uses the inherited offSet as the paging cursor.
 * refreshData and onLoadMoreRequested ask ChatViewModel for chats from 0 or from offSet; the chats
 * observer clears the list when offSet is 0, appends the page and sets offSet to the new count.
 * Deleting a row shrinks the list and the cursor at once, then asks the view model to delete it.
 */
package com.app.pukka.views.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.repository.models.Chat
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.ChatViewModel
import com.app.pukka.views.activities.MessageActivity
import com.app.pukka.views.adapters.ChatsAdapter

/**
 * The user's one-to-one chats. A row opens the chat; its swipe menu deletes it. Pages load as the
 * footer comes into view, and a pull reloads the first page, as do a "chatsRefresh" broadcast and a
 * "userChat" one from a user who blocked me (broadCastFrom 4).
 */
class ChatFragment2 : BaseListFragment(), ChatsAdapter.ChatListener {

    private val chatsAdapter: ChatsAdapter by lazy { ChatsAdapter(this) }

    private val chatModel: ChatViewModel by lazy {
        ViewModelProvider(this).get(ChatViewModel::class.java)
    }

    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A "chatsRefresh" broadcast always reloads; a "userChat" one reloads only when
            // broadCastFrom is 4.
            if (intent?.action == "userChat" && intent.getIntExtra("broadCastFrom", 0) != 4) return
            offSet = 0
            reloadFirstPage()
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_chats

    override val viewModel: BaseViewModel
        get() = chatModel

    override fun createAdapter(): RecyclerView.Adapter<*> = chatsAdapter

    override fun observeData() {
        chatModel.chats.observe(viewLifecycleOwner) { page ->
            if (offSet == 0) chatsAdapter.chats.clear()
            chatsAdapter.chats.addAll(page)
            // Example: a first page of 20 chats gives offSet 20, so the next load asks from 20; a
            // pull sets offSet to 0, and the answer then replaces the list.
            offSet = chatsAdapter.chats.size
            // An empty page means every chat is loaded: the footer stops asking.
            chatsAdapter.isLoading = page.isEmpty()
            chatsAdapter.notifyDataSetChanged()
            // isFirstPage is always true here, so an empty list after any page shows the no-data
            // tagline.
            setListItems(chatsAdapter.chats, false, true)
        }
        chatModel.errorMessage.observe(viewLifecycleOwner) {
            // Stops the refresh spinner on failure; the chats already loaded stay.
            setListItems(chatsAdapter.chats, false, true)
            showError(it.errorResId, it.message, false, true)
        }
    }

    override fun onViewReady() {
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(refreshReceiver, IntentFilter("chatsRefresh").apply { addAction("userChat") })
    }

    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(refreshReceiver)
        super.onDestroyView()
    }

    override fun refreshData() {
        // Set before the request so the footer asks for no other page while this one is out.
        chatsAdapter.isLoading = true
        chatModel.loadChats(0)
    }

    override fun onLoadMoreRequested() {
        chatsAdapter.isLoading = true
        chatModel.loadChats(offSet)
    }

    override fun onChatDeleted(chat: Chat, position: Int) {
        chatsAdapter.chats.removeAt(position)
        chatsAdapter.notifyItemRemoved(position)
        // Recounted so the next page starts after the rows still shown, without skipping one.
        offSet = chatsAdapter.chats.size
        chatModel.deleteChat(chat)
    }

    override fun onChatSelected(chat: Chat) {
        startActivity(
            Intent(requireContext(), MessageActivity::class.java)
                .putExtra("userData", chat)
                .putExtra("from", 1)
        )
    }
}
