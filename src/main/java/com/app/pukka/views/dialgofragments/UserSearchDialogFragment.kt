/*
 * Searches users as the query is typed and keeps ticked users across searches. It then adds the
 * ticked users to the group. SearchViewModel supplies the results, while GroupViewModel performs
 * the add and hands success to ChangeObserver. Each user's isChecked flag in the adapter's list is
 * the only record of the selection.
 */
package com.app.pukka.views.dialgofragments

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.model.UsersList
import com.app.pukka.utils.AppUtils
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.GroupViewModel
import com.app.pukka.viewmodels.SearchViewModel
import com.app.pukka.views.Stories.ChangeObserver
import com.app.pukka.views.activities.inflate
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Finds users by name and adds the ticked ones to the group "groupId". Once added, the groups
 * refresh and the screen goes back.
 */
class UserSearchDialogFragment : BaseDialogFragment() {

    private val searchViewModel by lazy { ViewModelProvider(this)[SearchViewModel::class.java] }
    private val groupViewModel by lazy { ViewModelProvider(this)[GroupViewModel::class.java] }
    /**
     * Created with the fragment rather than in setupViews, so the list and its ticks outlive a
     * recreated view while the fragment lives.
     */
    private val adapter = UsersAdapter()

    override fun getLayoutId(): Int = R.layout.dialog_user_search
    override fun createViewModel(): BaseViewModel = searchViewModel
    override fun isFullScreen(): Boolean = true

    override fun setupViews() {
        (findViewCached(ViewIds.rvUsers) as RecyclerView).adapter = adapter
        (findViewCached(ViewIds.etSearch) as EditText).doAfterTextChanged { text ->
            val query = text.toString().trim()
            // Every edit that leaves text sends a search. Clearing the box sends nothing, so the
            // last results stay on screen.
            if (query.isNotEmpty()) searchViewModel.searchUsers(query, emptyMap())
        }
        findViewCached(ViewIds.btnSubmit)?.setOnClickListener {
            // Users without an id are dropped, and with nothing ticked the button does nothing. A
            // missing groupId becomes an empty string.
            val ids = adapter.users.filter { it.isChecked }.mapNotNull { it._id }
            if (ids.isNotEmpty()) groupViewModel.addParticipants(arguments?.getString("groupId").orEmpty(), ids)
        }
    }

    override fun observeViewModel() {
        searchViewModel.users.observe(viewLifecycleOwner) { users ->
            val ticked = adapter.users.filter { it.isChecked }
            adapter.users.clear()
            adapter.users.addAll(ticked)
            adapter.users.addAll(users.filter { user -> ticked.none { it._id == user._id } })
            adapter.notifyDataSetChanged()
        }
        groupViewModel.participantsAdded.observe(viewLifecycleOwner, ChangeObserver(2, this))
        groupViewModel.errorMessage.observe(viewLifecycleOwner) { showMessage(it.errorResId, it.errorMessage) }
    }

    /** The found users; a tap ticks or unticks one. */
    private class UsersAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val users = ArrayList<UsersList>()

        override fun getItemCount() = users.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(parent.inflate(R.layout.layout_user_search_check)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val user = users[holder.absoluteAdapterPosition]
            holder.itemView.findViewById<TextView>(ViewIds.tvUserName).text = user.displayName
            holder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage)
                .setImageURI(user.images?.firstOrNull()?.let { AppUtils.getUserImageUrl(it) })
            holder.itemView.findViewById<CheckBox>(ViewIds.cbSelect).isChecked = user.isChecked
            // Flipping the flag on the shared user object is what the submit button and the next
            // search later read.
            holder.itemView.setOnClickListener {
                user.isChecked = !user.isChecked
                notifyItemChanged(holder.absoluteAdapterPosition)
            }
        }
    }
}
