/*
 * Shows the favourites held in favUsers as rows with an avatar, an NSFW marker, the name and an
 * Invite or Invited label. The list is filled from outside, through favUsers or its alias items,
 * and the caller must notify the adapter after changing it. Each bind attaches new click objects
 * to the invite label and the avatar, built with this adapter, the row's holder and a numeric
 * code, and the fragment is kept for them to reach.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.FavouriteUser
import com.app.pukka.utils.AppUtils
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.dialgofragments.StreamInviteDialogFragment
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The user's favourites, to invite to a live stream. Each can be invited once.
 */
class StreamInviteAdapter(val fragment: StreamInviteDialogFragment) :
    RecyclerView.Adapter<StreamInviteAdapter.StreamInviteViewHolder>() {

    val favUsers = ArrayList<FavouriteUser>()

    /**
     * Returns the same list object as favUsers, so changes made through either name are shared.
     */
    val items: ArrayList<FavouriteUser>
        get() = favUsers

    override fun getItemCount() = favUsers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        StreamInviteViewHolder(ViewInflater.inflate(parent, R.layout.layout_stream_invite))

    override fun onBindViewHolder(holder: StreamInviteViewHolder, position: Int) {
        val user = favUsers[position]
        // Only the first image is shown; a null or empty name clears the view through
        // setImageURI(null).
        val image = user.images?.firstOrNull()
        holder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage)
            .setImageURI(if (image.isNullOrEmpty()) null else AppUtils.getImageUri(image))
        // The marker appears only when nsfwImages has an entry named like that first image whose
        // isNsfw is true. A null list or no match hides it, so a recycled row never keeps an old
        // marker.
        val nsfw = user.nsfwImages?.firstOrNull { it.name == image }?.isNsfw == true
        holder.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility = if (nsfw) View.VISIBLE else View.GONE
        holder.itemView.findViewById<TextView>(ViewIds.tvUserName).text = user.displayName
        holder.itemView.findViewById<TextView>(ViewIds.tvInvite).setText(
            if (user.isInvited) R.string.st_invited else R.string.st_invite
        )
        // The invite label gets code 5 and the avatar code 6; setting a listener on each bind
        // replaces the one a recycled row had.
        holder.itemView.findViewById<TextView>(ViewIds.tvInvite).setOnClickListener(AdapterClickListener3(this, holder, 5))
        holder.itemView.findViewById<View>(ViewIds.sdvUserImage).setOnClickListener(MultiTypeItemClickListener(this, holder, 6))
    }

    inner class StreamInviteViewHolder(view: View) : RecyclerView.ViewHolder(view)

    interface StreamInviteListener {
        /** The user's avatar was tapped. */
        fun onInviteClicked(userId: String)

        /** The user was invited (isInvited is already set). */
        fun onInviteSelected(user: FavouriteUser)
    }
}
