/*
 * Lists the join requests in joinrs, binding each from the user object in the request's _id field:
 * the avatar and the display name. The list is filled from outside through joinrs or its alias
 * joins, and the caller notifies the adapter. Taps on the avatar (code 6) and the accept button
 * (code 5) go to click objects built with this adapter and the holder; listener hands them the
 * fragment as a StreamRequestInterface.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Joinrs
import com.app.pukka.utils.AppUtils
import com.app.pukka.views.activities.ItemClickListener
import com.app.pukka.views.activities.ViewInflater
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The viewers who asked to join a live stream as guests; the publisher accepts them here.
 */
class StreamJoinsRequestAdapter(val fragment: StreamRequestInterface) :
    RecyclerView.Adapter<StreamJoinsRequestAdapter.StreamJoinsViewHolder>() {

    /**
     * Returns the same object as fragment, typed by its role.
     */
    val listener: StreamRequestInterface
        get() = fragment

    val joinrs = ArrayList<Joinrs>()

    val joins: ArrayList<Joinrs>
        get() = joinrs

    override fun getItemCount() = joinrs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        StreamJoinsViewHolder(ViewInflater.inflate(parent, R.layout.layout_stream_join_request))

    override fun onBindViewHolder(holder: StreamJoinsViewHolder, position: Int) {
        // _id may be null; then the image is cleared and the name left null rather than failing.
        val user = joinrs[position]._id
        val image = user?.images?.firstOrNull()
        holder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage)
            .setImageURI(if (image.isNullOrEmpty()) null else AppUtils.getImageUri(image))
        holder.itemView.findViewById<TextView>(ViewIds.tvUserName).text = user?.displayName
        // ItemClickListener takes the code first, and GroupFilterStreamClickListener takes it
        // last.
        holder.itemView.findViewById<View>(ViewIds.sdvUserImage).setOnClickListener(ItemClickListener(6, this, holder))
        holder.itemView.findViewById<View>(ViewIds.tvAccept).setOnClickListener(GroupFilterStreamClickListener(this, holder, 5))
    }

    inner class StreamJoinsViewHolder(view: View) : RecyclerView.ViewHolder(view)

    interface StreamRequestInterface {
        /** The requester's avatar was tapped. */
        fun onRequestClicked(userId: String)

        /** The request from the viewer on connectionId was accepted. */
        fun onJoinRequestClicked(connectionId: String, userId: String)
    }
}
