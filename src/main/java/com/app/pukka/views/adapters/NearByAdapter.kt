/*
 * Binds each NearByUser in users to a grid cell: the name, the first image loaded through
 * AppUtils.loadImage with the cell's progress bar, an NSFW badge, an online mark, and a live mark
 * that is always hidden. The cell's tap goes to LikeClickAction, which is built with the bind
 * position, this adapter and the holder. messageHelper is created from ChatHelperProvider(this)
 * the first time its value is read.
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
import com.app.pukka.repository.models.NearByUser
import com.app.pukka.utils.AppUtils
import com.app.pukka.utils.AppUtils2
import com.app.pukka.views.activities.ViewInflater
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The nearby users grid. A double tap on a cell likes the user, a single tap opens them (see
 * LikeClickAction); the host fragment must implement NearByListener.
 */
class NearByAdapter(val fragment: Fragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val users = ArrayList<NearByUser>()

    /**
     * The AppUtils2 is built once, on the first read of value, and every later read shares that
     * instance.
     */
    val messageHelper: Lazy<AppUtils2> = lazy(ChatHelperProvider(this))

    override fun getItemCount(): Int = users.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        GroupUserLikeViewHolder(ViewInflater.inflate(parent, R.layout.layout_near_by))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as GroupUserLikeViewHolder
        val user = users[position]
        holder.itemView.findViewById<TextView>(ViewIds.tvUserName).text = user.displayName
        val image = user.images?.firstOrNull()
        AppUtils.loadImage(
            fragment.requireContext(),
            holder.itemView.findViewById<ProgressBar>(ViewIds.ivLoader),
            holder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage),
            image ?: ""
        )
        holder.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility =
            if (image != null && user.nsfwImages?.find { it.name == image }?.isNsfw == true) View.VISIBLE else View.GONE
        holder.itemView.findViewById<ImageView>(ViewIds.ivOnline).visibility =
            if (user.online) View.VISIBLE else View.GONE
        // The live mark is reset on every bind, so no recycled cell keeps it visible.
        holder.itemView.findViewById<ImageView>(ViewIds.ivLive).visibility = View.GONE
        // LikeClickAction gets the position as it was at bind time, along with the holder.
        holder.itemView.setOnClickListener(LikeClickAction(position, this, holder))
    }

    class GroupUserLikeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface NearByListener {
        fun onLikeSent(user: NearByUser)
        fun onUserSelected(user: NearByUser)
    }
}
