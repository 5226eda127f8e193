/*
 * Lists the RecievedGift entries in items, showing each sender's avatar, NSFW badge and name along
 * with the gift icon. All of these are set by the companion bindGift, which needs only a view, a
 * gift and the user's own id, not an adapter instance. Each bind reads the own id from a lazily
 * made PreferenceStore. The avatar's tap goes to ItemClickListener with code 5, this adapter and
 * the holder.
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
import com.app.pukka.repository.models.RecievedGift
import com.app.pukka.repository.preferences.PreferenceStore
import com.app.pukka.utils.AppUtils
import com.app.pukka.views.activities.ViewInflater
import com.facebook.drawee.view.SimpleDraweeView

/**
 * A live stream's gifts with their senders; tapping a sender picks that viewer
 * (ViewersStreamAdapter.ViewersStreamListener on the fragment).
 */
class StreamGiftAdapter(val fragment: Fragment) : RecyclerView.Adapter<StreamGiftAdapter.ViewerViewHolder>() {

    val items = ArrayList<RecievedGift>()

    /**
     * by lazy delays requireContext until the first bind, when the fragment is attached. Reading
     * it before attachment would throw IllegalStateException.
     */
    private val preferences by lazy { PreferenceStore(fragment.requireContext()) }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewerViewHolder(ViewInflater.inflate(parent, R.layout.layout_stream_gift_viewer))

    override fun onBindViewHolder(holder: ViewerViewHolder, position: Int) {
        // With no stored user data the id is null, and bindGift then shows the sender's name for
        // every gift.
        bindGift(holder.itemView, items[position], preferences.getUserData()?.user?._id)
        holder.itemView.findViewById<View>(ViewIds.sdvUserImage).setOnClickListener(ItemClickListener(5, this, holder))
    }

    inner class ViewerViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
        /** Shows the sender (or "You" for the user's own gift) and the gift, or a coin for a tip. */
        fun bindGift(itemView: View, gift: RecievedGift, ownId: String?) {
            val image = gift.userId.images?.firstOrNull()
            itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage)
                .setImageURI(if (image.isNullOrEmpty()) null else AppUtils.getImageUri(image))
            // Only an entry whose name equals the first image counts, and the badge needs that
            // entry's isNsfw to be true. A missing list or no match hides it.
            val nsfw = gift.userId.nsfwImages?.firstOrNull { it.name == image }?.isNsfw == true
            itemView.findViewById<ImageView>(ViewIds.nsfw).visibility = if (nsfw) View.VISIBLE else View.GONE
            itemView.findViewById<TextView>(ViewIds.tvUserNameLike).text =
                if (ownId != null && ownId == gift.userId._id) itemView.context.getString(R.string.you)
                else gift.userId.name
            val context = itemView.context
            // Any gemsAmount other than 0.0 shows the coin. Otherwise the gift's imageName is
            // looked up as a drawable, and 0, the not-found result, falls back to ic_gifts. For
            // example, 0.0 gems with an unknown name gives ic_gifts.
            val drawable = if (gift.gemsAmount != 0.0) R.drawable.ic_coin
            else context.resources.getIdentifier(gift.giftId.imageName, "drawable", context.packageName)
                .takeIf { it != 0 } ?: R.drawable.ic_gifts
            itemView.findViewById<ImageView>(ViewIds.sdvGiftImage).setImageResource(drawable)
        }
    }
}
