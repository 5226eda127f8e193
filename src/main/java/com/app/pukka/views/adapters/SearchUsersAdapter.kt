/*
 * Lists user search results in a single row type. Each bind fills the avatar, the flagged-image
 * marker, the display name, and the online and favourite badges from the users entry at the
 * holder's position. It then installs an AdapterClickListener3 with kind 4. The online badge also
 * depends on the app-wide ApplicationGlobal.showOnlineStatus flag, so a user marked online still
 * shows no dot while that flag is off. The owning fragment fills users and notifies the adapter.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.NsfwImages
import com.app.pukka.repository.models.model.UsersList
import com.app.pukka.utils.AppUtils
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.fragments.SearchFragment
import com.facebook.drawee.view.SimpleDraweeView

class SearchUsersAdapter(mContext: SearchFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val fragment: Fragment = mContext
    val users = ArrayList<UsersList>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return UserViewHolder(ViewInflater.inflate(parent, R.layout.layout_search_user))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as UserViewHolder
        
        // A null images list throws here, so every user must carry a list, even an empty one.
        if (users[viewHolder.absoluteAdapterPosition].images!!.isNotEmpty()) {
            viewHolder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setImageURI(
                AppUtils.getUserImageUrl(
                    users[viewHolder.absoluteAdapterPosition].images!![0]
                ))
            
            // The marker shows when an nsfwImages entry named after the first image is flagged.
            // With no match, the isNsfw value of a fresh NsfwImages() decides.
            viewHolder.itemView.findViewById<ImageView>(ViewIds.nsfw).isVisible = (users[viewHolder.absoluteAdapterPosition].nsfwImages?.find { 
                    nsfw -> nsfw.name == users[viewHolder.absoluteAdapterPosition].images?.firstOrNull()
            } ?: NsfwImages()).isNsfw
            
        } else {
            // Clearing the URI and the marker keeps a recycled row from showing the previous
            // user's picture or flag.
            viewHolder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setImageURI(null as String?)
            viewHolder.itemView.findViewById<ImageView>(ViewIds.nsfw).isVisible = false
        }
        // The name and both badges are set on every bind, so recycled rows take the current user's
        // values.
        viewHolder.itemView.findViewById<TextView>(ViewIds.tvUserName).text = users[viewHolder.absoluteAdapterPosition].displayName
        // The online dot needs both the global showOnlineStatus flag and the user's online field.
        if (ApplicationGlobal.showOnlineStatus && users[viewHolder.absoluteAdapterPosition].online) viewHolder.itemView.findViewById<ImageView>(ViewIds.ivOnline).visibility = View.VISIBLE else viewHolder.itemView.findViewById<ImageView>(ViewIds.ivOnline).visibility = View.GONE
        if (users[viewHolder.absoluteAdapterPosition].isFavourite) viewHolder.itemView.findViewById<ImageView>(ViewIds.ivFav).visibility = View.VISIBLE else viewHolder.itemView.findViewById<ImageView>(ViewIds.ivFav).visibility = View.GONE
        // Row taps go to AdapterClickListener3 with this adapter, the holder and kind 4.
        viewHolder.itemView.setOnClickListener(AdapterClickListener3(
            this,
            viewHolder,
            4
        ))
    }

    override fun getItemCount(): Int {
        // There is exactly one row per user, with no extra trailing row.
        return users.size
    }

    class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object ViewType {
            const val viewType = 0
        }
    }
}
