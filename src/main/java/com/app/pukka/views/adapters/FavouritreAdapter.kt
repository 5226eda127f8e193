/*
 * Binds each UsersList in users to a favourite card: the name, the first image loaded through
 * AppUtils.loadImage alongside the row's progress bar, and an online mark. The whole row's tap
 * goes to SwitchingClickListener with code 1, this adapter and the holder. The context comes from
 * fragment.requireContext, so binding must only happen while the fragment is attached, or it
 * throws IllegalStateException.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.model.UsersList
import com.app.pukka.utils.AppUtils
import com.app.pukka.views.activities.SwitchingClickListener
import com.app.pukka.views.activities.ViewInflater
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The favourite users row. A tap (debounced with the shared 500 ms click time) goes to the host
 * fragment's FavouritreListener.
 */
class FavouritreAdapter(val fragment: Fragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val users = ArrayList<UsersList>()

    override fun getItemCount(): Int = users.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        FavouritreViewHolder(ViewInflater.inflate(parent, R.layout.layout_favourite))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast would throw for any other holder type. It holds because onCreateViewHolder only
        // ever makes FavouritreViewHolder.
        holder as FavouritreViewHolder
        val user = users[position]
        holder.itemView.findViewById<TextView>(ViewIds.tvUserName).text = user.displayName
        AppUtils.loadImage(
            fragment.requireContext(),
            holder.itemView.findViewById<ProgressBar>(ViewIds.ivLoader),
            holder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage),
            user.images?.firstOrNull() ?: ""
        )
        holder.itemView.findViewById<ImageView>(ViewIds.ivOnline).visibility =
            if (user.online) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener(SwitchingClickListener(1, this, holder))
    }

    class FavouritreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface FavouritreListener {
        fun onFavouriteClick(user: UsersList?)
    }
}
