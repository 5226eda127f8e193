/*
 * Lists the users in the public users list, which the caller fills and must notify the adapter
 * about itself. One constructor flag picks the row layout for the whole list. Each bind fills the
 * avatar, name, favourite mark and online mark from one UsersList. It then wires either the
 * checkbox or the whole row to a listener built from this adapter, the holder and code 0.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.model.UsersList
import com.app.pukka.utils.AppUtils
import com.app.pukka.views.activities.ViewInflater
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Users to make a group with. With selectable, each row has a checkbox that checks the user in
 * users (isChecked); otherwise a tap on a row picks that user. fragment must implement
 * CreateGroupsListener.
 */
class CreateGroupsUsersListAdapter(val fragment: Fragment, private val selectable: Boolean = true) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val users: ArrayList<UsersList> = ArrayList()

    /**
     * The type depends only on selectable and not on the position, so one list never mixes
     * layouts. With selectable, every row is type 1 and becomes a ShareHolder; otherwise every row
     * is 0 and becomes a UserViewHolder.
     */
    override fun getItemViewType(position: Int): Int = if (selectable) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == 1) ShareHolder(ViewInflater.inflate(parent, R.layout.layout_share_to))
        else UserViewHolder(ViewInflater.inflate(parent, R.layout.layout_group_participants))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val user = users[holder.absoluteAdapterPosition]
        holder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage)
            .setImageURI(user.images?.firstOrNull()?.let { AppUtils.getImageUri(it) })
        holder.itemView.findViewById<TextView>(ViewIds.tvUserName).text = user.displayName
        // Each visibility is set in both branches, so a recycled row never keeps the previous
        // user's marks.
        holder.itemView.findViewById<ImageView>(ViewIds.ivFav).visibility =
            if (user.isFavourite) View.VISIBLE else View.GONE
        holder.itemView.findViewById<ImageView>(ViewIds.ivOnline).visibility =
            if (user.online) View.VISIBLE else View.GONE
        if (holder is ShareHolder) {
            holder.itemView.findViewById<AppCompatCheckBox>(ViewIds.cbCheck).apply {
                // The checked state is reapplied from user.isChecked on every bind, so a recycled
                // checkbox shows this user's state rather than the last one's. The listener is
                // replaced too, pointing at the current holder.
                isChecked = user.isChecked
                setOnClickListener(AdapterClickListener3(this@CreateGroupsUsersListAdapter, holder, 0))
            }
        } else {
            // Without selectable the checkbox layout is never inflated, so the tap goes on the row
            // itself.
            holder.itemView.setOnClickListener(MultiTypeItemClickListener(this, holder, 0))
        }
    }

    override fun getItemCount(): Int = users.size

    inner class ShareHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface CreateGroupsListener {
        fun onUserChecked(user: UsersList, checkBox: AppCompatCheckBox)
        fun onUserSelected(user: UsersList)
    }
}
