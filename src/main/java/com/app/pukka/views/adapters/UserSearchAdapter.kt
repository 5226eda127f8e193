/*
 * Shows one row per entry in users, with the entry's displayName and a cancel icon. The list
 * starts empty, so nothing appears until entries are added to it and the adapter is notified. The
 * icon and the row both get listeners built from this adapter and the holder rather than from an
 * item.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.model.UsersList
import com.app.pukka.utils.ActionClickListener
import com.app.pukka.views.activities.inflate
import com.app.pukka.views.fragments.SearchFragment

class UserSearchAdapter(mContext: SearchFragment): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val fragment: Fragment=mContext
    /**
     * Public and mutable; getItemCount reads its size directly, so changes appear only after a
     * notify call.
     */
    val users=ArrayList<UsersList>()

    override fun getItemCount() = users.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return UserViewHolder(parent.inflate(R.layout.layout_user_search_history))
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        holder as UserViewHolder
        with(holder) {
            with(itemView) {
                findViewById<TextView>(ViewIds.tvName).run {
                    // findViewById yields null if the layout lacks the id, and this!! turns that
                    // into an immediate NullPointerException at bind time.
                    this!!
                    text = users[absoluteAdapterPosition].displayName
                }

                findViewById<ImageView>(ViewIds.ivCancel).run {
                    this!!
                    // The cancel icon and the row tap use separate listeners: action 7 here,
                    // AdapterClickListener kind 4 for the row.
                    setOnClickListener(ActionClickListener(7, this@UserSearchAdapter, holder))
                }
                setOnClickListener(AdapterClickListener(this@UserSearchAdapter, holder, 4))
            }
        }
    }

    inner class UserViewHolder(view: View): RecyclerView.ViewHolder(view) {
    }
}
