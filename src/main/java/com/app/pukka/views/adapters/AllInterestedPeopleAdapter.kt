/*
 * Binds each InterestedUser to a row. The first image loads with a progress indicator, an NSFW
 * badge appears when that image is flagged, and the row click is handed to ClickDispatcher with
 * the adapter, the holder and code 0. The host fragment supplies the context for image loading.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.InterestedUser
import com.app.pukka.utils.AppUtils
import com.app.pukka.views.activities.ViewInflater
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Every user interested in an event. A tap (debounced with the shared 500 ms click time) goes to
 * the host fragment's InterestedListener with the user's id.
 */
class AllInterestedPeopleAdapter(val fragment: Fragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Filled from outside the adapter; whoever changes it must notify the adapter.
     */
    val items = ArrayList<InterestedUser>()

    /** The same list as items. */
    val interested: ArrayList<InterestedUser>
        get() = items

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ViewHolder(ViewInflater.inflate(parent, R.layout.layout_intrested_people))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewHolder
        val user = items[position]
        // With no images, an empty string is passed to loadImage and the badge stays hidden.
        val image = user.images?.firstOrNull()
        AppUtils.loadImage(
            fragment.requireContext(),
            holder.itemView.findViewById<ProgressBar>(ViewIds.ivLoader),
            holder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvInterestedUser),
            image ?: ""
        )
        // The badge needs an nsfwImages entry whose name equals the first image and whose isNsfw
        // is true; no match, or a null list, hides it.
        holder.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility =
            if (image != null && user.nsfwImages?.find { it.name == image }?.isNsfw == true) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener(ClickDispatcher(this, holder, 0))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface InterestedListener {
        fun onInterestedPersonClicked(userId: String)
    }
}
