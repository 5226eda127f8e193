/*
 * Shows the gifts held in items through StreamGiftAdapter.bindGift, which is also given the
 * current user's id from the preferences. A row tap sends the sender's user id to the fragment as
 * a ViewersStreamListener.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.repository.models.RecievedGift
import com.app.pukka.views.activities.ViewInflater

/**
 * The gifts a live stream received, each with the viewer who sent it; a tap picks that viewer.
 */
class ViewersStreamAdapter(val fragment: Fragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Typed Any, but onBindViewHolder casts each entry to RecievedGift, so only gifts may be
     * added.
     */
    val items = ArrayList<Any>()

    /**
     * Built on first use, which is the first bind.
     */
    private val preferences by lazy(PreferencesProvider(this))

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(ViewInflater.inflate(parent, R.layout.layout_stream_gift_viewer)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val gift = items[position] as RecievedGift
        // The id is null when no user data is stored.
        StreamGiftAdapter.bindGift(holder.itemView, gift, preferences.getUserData()?.user?._id)
        holder.itemView.setOnClickListener {
            (fragment as ViewersStreamListener).onViewerSelected(gift.userId._id)
        }
    }

    interface ViewersStreamListener {
        fun onViewerSelected(viewerId: String)
    }
}
