/*
 * Shows the SenderId entries in senderIds using the group participant row layout. The favourite
 * mark is always hidden and only the avatar, name and online state are filled. Each row's tap goes
 * to ClickDispatcher2 with code 5, this adapter and the holder. The adapter makes no notify calls
 * of its own, so whoever changes senderIds must notify it.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cat.ereza.customactivityoncrash.activity.ClickDispatcher2
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.SenderId
import com.app.pukka.utils.AppUtils
import com.app.pukka.views.activities.ViewInflater
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The users who liked a group message. fragment must implement GroupUserLikesInterface: a tap on a
 * row hands it that user's id.
 */
class GroupUserLikesAdapter(val fragment: Fragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val senderIds: ArrayList<SenderId> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        GroupUserLikesViewHolder(ViewInflater.inflate(parent, R.layout.layout_group_participants))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as GroupUserLikesViewHolder) {
            val user = senderIds[absoluteAdapterPosition]
            itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage)
                .setImageURI(user.images?.firstOrNull()?.let { AppUtils.getImageUri(it) })
            itemView.findViewById<TextView>(ViewIds.tvUserName).text = user.displayName
            // The shared layout has a favourite icon, but likes rows never show it, whatever the
            // sender's data.
            itemView.findViewById<ImageView>(ViewIds.ivFav).visibility = View.GONE
            itemView.findViewById<ImageView>(ViewIds.ivOnline).visibility =
                if (user.online) View.VISIBLE else View.GONE
            // The holder is passed along with the code, so the listener can read the tapped row
            // when the click comes.
            itemView.setOnClickListener(ClickDispatcher2(5, this@GroupUserLikesAdapter, this))
        }
    }

    override fun getItemCount(): Int = senderIds.size

    inner class GroupUserLikesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
