/*
 * Lists live streams in a RecyclerView with a trailing footer row that triggers paging. Each
 * stream row shows the description, the publisher's name, the subscriber count, an avatar with an
 * nsfw overlay, and travel, favourite and online icons. Tapping a row goes to
 * AdapterClickListener3. The fragment fills streams and sets allLoaded, and a footer bound while
 * allLoaded is false calls fragment.onLoadMore.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.NsfwImages
import com.app.pukka.repository.models.Stream
import com.app.pukka.utils.AppUtils
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.fragments.LiveFragment
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Class used to provide live stories to user
 * @property fragment Instance of [LiveFragment]
 * @property streams List of [Stream]
 */
class LiveStoriesAdapter(val fragment: LiveFragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stream rows in order, with the footer row at index streams.size.
     */
    val streams = arrayListOf<Stream>()
    /**
     * True hides the footer spinner, and false makes each bind of the footer request more streams.
     */
    var allLoaded = true


    override fun getItemCount(): Int {
        return streams.size + 1
    }


    override fun getItemViewType(position: Int): Int {
        // With 2 streams, positions 0 and 1 are streams and position 2 is the footer (type 2).
        return if (position == streams.size) 2
        else 1
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (1 == getItemViewType(position)) {
            holder as LiveViewHolder
            holder.itemView.findViewById<TextView>(ViewIds.tvDescription).text =
                streams[holder.absoluteAdapterPosition].description

            holder.itemView.findViewById<TextView>(ViewIds.tvUserName).text =
                streams[holder.absoluteAdapterPosition].publisherId.displayName

            // subscriberIds must be non-null here, and the count shown is its size, so an empty
            // list shows 0.
            holder.itemView.findViewById<TextView>(ViewIds.tvUsersCount).text =
                streams[holder.absoluteAdapterPosition].subscriberIds!!.size.toString()
            // images must be non-null for the !! to pass, and only a non-empty list reaches the
            // avatar branch.
            if (streams[holder.absoluteAdapterPosition].publisherId.images!!.isNotEmpty()) {
                holder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage)
                    .setImageURI(
                        AppUtils.getUserImageUrl(
                            streams[holder.absoluteAdapterPosition]
                                .publisherId.images!![0]
                        )
                    )
                // Looks for the nsfw entry whose name equals the publisher's first image, the same
                // image that is shown as the avatar.
                val matchingNsfw: NsfwImages? =
                    streams[holder.absoluteAdapterPosition].publisherId.nsfwImages?.firstOrNull {
                        it.name == streams[holder.absoluteAdapterPosition]
                            .publisherId.images?.first()
                    }
                // When nothing matches, a new NsfwImages() is used instead, so its default isNsfw
                // decides whether the overlay shows.
                val nsfwImage = matchingNsfw ?: NsfwImages()
                if (nsfwImage.isNsfw.not()) {
                    holder.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility = View.GONE
                } else {
                    holder.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility = View.VISIBLE
                }

            } else {
                // With no images the avatar is cleared and the nsfw overlay hidden.
                holder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage)
                    .setImageURI(null as String?)
                holder.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility = View.GONE
            }

            // Each flag sets its icon both ways, because a recycled row keeps the previous
            // stream's icons.
            if (streams[holder.absoluteAdapterPosition].publisherId.travelStatus) {
                holder.itemView.findViewById<ImageView>(ViewIds.ivFlightMode).visibility =
                    View.VISIBLE
            } else {
                holder.itemView.findViewById<ImageView>(ViewIds.ivFlightMode).visibility =
                    View.GONE
            }
            if (streams[holder.absoluteAdapterPosition].publisherId.isFavourite) {
                holder.itemView.findViewById<ImageView>(ViewIds.ivFav).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<ImageView>(ViewIds.ivFav).visibility = View.GONE
            }
            if (streams[holder.absoluteAdapterPosition].publisherId.online) {
                holder.itemView.findViewById<ImageView>(ViewIds.ivOnline).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<ImageView>(ViewIds.ivOnline).visibility = View.GONE
            }

            // Passes click type 3 to AdapterClickListener3 together with the holder.
            holder.itemView.setOnClickListener(
                AdapterClickListener3(
                    this,
                    holder,
                    3
                )
            )
        } else {
            holder as LoadMoreViewHolder
            if (allLoaded) {
                holder.itemView.findViewById<ProgressBar>(ViewIds.progressBar).visibility =
                    View.GONE
            } else {
                fragment.onLoadMore()
                holder.itemView.findViewById<ProgressBar>(ViewIds.progressBar).visibility =
                    View.VISIBLE
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 1 inflates the live row, and every other type inflates the load-more row.
        val layoutResId = if (1 == viewType) R.layout.layout_live
        else R.layout.row_load_more
        return if (1 == viewType) LiveViewHolder(ViewInflater.inflate(parent, layoutResId))
        else LoadMoreViewHolder(ViewInflater.inflate(parent, layoutResId))
    }


    inner class LiveViewHolder(view: View) : RecyclerView.ViewHolder(view)


    inner class LoadMoreViewHolder(view: View) : RecyclerView.ViewHolder(view)


    /**
     * Callbacks for taps on streams and for requests for the next page.
     */
    interface LiveListener {
        fun onLiveClicked(stream: Stream)

        fun onLoadMore()
    }
}
