/*
 * Shows one row per UsersList entry in items, with image, display name, and favourite and online
 * markers. The list is filled from outside, and the adapter calls no notify method itself.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.model.UsersList
import com.app.pukka.utils.AppUtils
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.fragments.ChatFragment3
import com.facebook.drawee.view.SimpleDraweeView

class GroupParticipantsAdapter(host: ChatFragment3) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The caller owns this list and must notify the adapter after changing it for rows to update.
     */
    val items: ArrayList<UsersList> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ParticipantViewHolder(ViewInflater.inflate(parent, R.layout.layout_group_participants))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as ParticipantViewHolder) {
            // Only the first image is shown. Users without images get the image cleared, so a
            // recycled row shows no earlier participant's photo.
            if (!items[absoluteAdapterPosition].images.isNullOrEmpty()) {
                itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setImageURI(
                    AppUtils.getImageUri(
                        items[absoluteAdapterPosition].images?.get(
                            0
                        ) ?: ""
                    )
                )

            } else {
                itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setImageURI(null as String?)
            }
            itemView.findViewById<TextView>(ViewIds.tvUserName).text = items[absoluteAdapterPosition].displayName

            // Both branches set visibility on every bind because holders are recycled. Without the
            // GONE branch, a row reused from a favourite user would keep ivFav visible. GONE also
            // frees the icon's space.
            if (items[absoluteAdapterPosition].isFavourite) {
                itemView.findViewById<ImageView>(ViewIds.ivFav).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(ViewIds.ivFav).visibility = View.GONE
            }
            // Same rule as ivFav: ivOnline is shown or hidden on every bind so a recycled row
            // never keeps the earlier user's online state.
            if (items[absoluteAdapterPosition].online) {
                itemView.findViewById<ImageView>(ViewIds.ivOnline).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(ViewIds.ivOnline).visibility = View.GONE
            }

        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ParticipantViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
