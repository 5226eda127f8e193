/*
 * Lists a stream's viewers inside StreamViewersDialogFragment. Each item is cast to Joinrs and
 * bound into a row with an avatar, an NSFW badge, a favourite icon and a name. Binding compares
 * the viewer's id with the logged-in user's id from PreferenceStore and labels a match with
 * R.string.you. getItemViewType returns TYPE_ITEM for every position, so each row is a
 * StreamViewerHolder from layout_stream_viewers. Avatar taps go to a listener built with code 8,
 * this adapter and the holder.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Joinrs
import com.app.pukka.repository.models.NsfwImages
import com.app.pukka.repository.preferences.PreferenceStore
import com.app.pukka.utils.AppUtils
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.dialgofragments.StreamViewersDialogFragment
import com.facebook.drawee.view.SimpleDraweeView

class StreamViewersAdapter(mContext: StreamViewersDialogFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val fragment: Fragment = mContext
    /**
     * The type is Any, but onBindViewHolder casts every element to Joinrs, so any other value
     * added here fails when its row binds.
     */
    val items = ArrayList<Any>()
    /**
     * Created on first bind, and requireContext throws if the fragment is not attached at that
     * moment.
     */
    private val preferences by lazy {
        PreferenceStore(fragment.requireContext())
    }

    override fun getItemViewType(position: Int) = TYPE_ITEM

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
                TYPE_ITEM -> {
                    holder as StreamViewerHolder
                    // The avatar and NSFW badge show only when the viewer has at least one image,
                    // and only the first image is used; otherwise both are cleared.
                    if (!(items[holder.absoluteAdapterPosition] as Joinrs)._id?.images.isNullOrEmpty()) {
                        holder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setImageURI(
                            AppUtils.getImageUri(
                                (items[holder.absoluteAdapterPosition] as Joinrs)._id?.images?.get(0) ?: ""
                            )
                        )
                        // NSFW entry matching the first image; defaults to a non-NSFW entry
                        val nsfwImage = (items[holder.absoluteAdapterPosition] as Joinrs)._id?.nsfwImages?.firstOrNull {
                            // For example, with images [a.jpg, b.jpg] and an NSFW entry named
                            // a.jpg, the badge shows; an entry only for b.jpg is ignored.
                            it.name == ((items[holder.absoluteAdapterPosition] as Joinrs)._id?.images?.get(0) ?: "")
                        } ?: NsfwImages()
                        if (!nsfwImage.isNsfw)
                            holder.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility = View.GONE
                        else holder.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility =
                            View.VISIBLE
                    } else {
                        // Holders are reused, so without this reset a viewer with no images would
                        // keep the previous viewer's avatar and badge.
                        holder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setImageURI(null as String?)
                        holder.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility = View.GONE
                    }
                    with(holder) {
                        // A null isFavourite counts as not favourite.
                        if ((items[absoluteAdapterPosition] as Joinrs).isFavourite == true)
                            itemView.findViewById<ImageView>(ViewIds.ivFav)
                                .visibility = View.VISIBLE
                        else itemView.findViewById<ImageView>(ViewIds.ivFav).visibility =
                            View.GONE
                        // This runs after the favourite check, so the user's own row hides the
                        // icon even when isFavourite is true. If both ids are null they compare
                        // equal and the row also reads as the user's own.
                        if (preferences.getUserData()?.user?._id ==
                            (items[holder.absoluteAdapterPosition] as Joinrs)._id?._id
                        ) {
                            itemView.findViewById<TextView>(ViewIds.tvUserNameLike).text =
                                fragment.getString(
                                    R.string.you
                                )
                            itemView.findViewById<ImageView>(ViewIds.ivFav)
                                .visibility = View.GONE
                        } else {
                            // A null displayName leaves the name blank.
                            itemView.findViewById<TextView>(ViewIds.tvUserNameLike).text =
                                (items[holder.absoluteAdapterPosition] as Joinrs)._id?.displayName
                        }
                        itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setOnClickListener(
                            com.anilokcun.uwmediapicker.viewholder.d(8, this@StreamViewersAdapter, holder)
                        )
                    }
                }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
                TYPE_ITEM -> StreamViewerHolder(
                    ViewInflater.inflate(
                        parent,
                        R.layout.layout_stream_viewers
                    )
                )
                else -> LoadMoreHolder(ViewInflater.inflate(parent, R.layout.row_load_more))
        }
    }

    inner class LoadMoreHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class StreamViewerHolder(view: View) : RecyclerView.ViewHolder(view)



    interface StreamViewerListener {
        fun onViewerSelected(viewer: String)
    }

    companion object {
        const val TYPE_ITEM = 1
    }
}
