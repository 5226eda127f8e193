/*
 * Lists the user's favourites for inviting to the stream. setupViews attaches the adapter and
 * requests the favourites, and the observer from setupObservers fills the list. Selecting a user
 * sends an invite and keeps the dialog open. Clicking a user closes the dialog and passes the id
 * to the activity.
 */
package com.app.pukka.views.dialgofragments

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.FavouriteUser
import com.app.pukka.viewmodels.LiveStreamViewModel
import com.app.pukka.views.adapters.StreamInviteAdapter
import com.app.pukka.views.interfaces.LiveStreamListener

/**
 * The user's favourites, to invite to the live stream of arg "streamId".
 */
class StreamInviteDialogFragment : BaseDialogFragment(), StreamInviteAdapter.StreamInviteListener {

    private val streamViewModel by lazy { ViewModelProvider(this).get(LiveStreamViewModel::class.java) }

    /** The invite list's adapter; the favourites observed replace its rows. */
    val liveDataInvitedUsers: Lazy<StreamInviteAdapter> = lazy { StreamInviteAdapter(this) }

    /**
     * A missing argument gives an empty stream id, which is still sent with every invite.
     */
    private val streamId by lazy { arguments?.getString("streamId") ?: "" }

    override fun getLayoutId() = R.layout.dialog_stream_invite

    override fun isFullScreen() = true

    override fun setupViews() {
        (findCachedViewById(ViewIds.rvListView) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = liveDataInvitedUsers.value
        }
        findCachedViewById(ViewIds.ivCancel)?.setOnClickListener { dismiss() }
        streamViewModel.getFavouriteUsers()
    }

    override fun setupObservers() {
        streamViewModel.favouriteUsers.observe(viewLifecycleOwner, FragmentObserver(1, this))
    }

    override fun onInviteClicked(userId: String) {
        // If the activity does not implement LiveStreamListener, the click only closes the dialog.
        dismiss()
        (activity as? LiveStreamListener)?.onUserClicked(userId)
    }

    override fun onInviteSelected(user: FavouriteUser) {
        streamViewModel.inviteToStream(streamId, user._id)
    }
}
