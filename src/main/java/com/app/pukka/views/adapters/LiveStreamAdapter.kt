/*
 * Holds the stream's entries in comments and shows each one by its
 * SendStreamCommentRequestModel.type. "sendGift" becomes a gift row, "JoinRequest" a join-request
 * row, and any other type a plain comment. addItem appends an entry and notifies only that slot.
 * Gift and comment rows fill the sender's avatar through bindAvatar and the name from userDetail.
 * Taps go to listener classes given this adapter and a code: 6 for a gift avatar and 4 for a
 * comment avatar, both with the holder, and 2 for a whole join row.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.SendStreamCommentRequestModel
import com.app.pukka.utils.AppUtils
import com.app.pukka.utils.SwitchClickListener
import com.app.pukka.views.activities.LiveStreamActivity
import com.app.pukka.views.activities.ViewInflater
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The live stream's comments list: comments, gifts and join requests, as their signals come.
 * @property context the stream screen, which handles the rows' taps
 */
class LiveStreamAdapter(val context: LiveStreamActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * fragment and items are only other names for context and comments, so code reading either
     * name sees the same objects.
     */
    val fragment: LiveStreamActivity
        get() = context

    /**
     * The list is typed Any, but getItemViewType and onBindViewHolder both cast each entry to
     * SendStreamCommentRequestModel, so any other kind of entry throws ClassCastException.
     */
    val comments = ArrayList<Any>()

    val items: ArrayList<Any>
        get() = comments

    fun addItem(item: SendStreamCommentRequestModel) {
        comments.add(item)
        // Only the new last index is notified, so RecyclerView inserts one row without rebinding
        // the rest. With 4 entries already present, the new one lands at index 4.
        notifyItemInserted(comments.size - 1)
    }

    /** The drawable named imageName, or the plain gift icon when there is none. */
    fun getGiftDrawable(imageName: String): Int {
        // getIdentifier returns 0 when no drawable has that name, which is why 0 selects ic_gifts.
        // An unknown or misspelt name therefore shows the plain gift icon.
        val id = context.resources.getIdentifier(imageName, "drawable", context.packageName)
        return if (id != 0) id else R.drawable.ic_gifts
    }

    override fun getItemCount() = comments.size

    /**
     * The match is exact and case-sensitive, so a type such as "sendgift" falls through to a
     * comment row.
     */
    override fun getItemViewType(position: Int) =
        when ((comments[position] as SendStreamCommentRequestModel).type) {
            "sendGift" -> TYPE_GIFT
            "JoinRequest" -> TYPE_JOIN_REQUEST
            else -> TYPE_COMMENT
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            TYPE_GIFT -> ViewHolder(ViewInflater.inflate(parent, R.layout.row_stream_gift))
            TYPE_JOIN_REQUEST -> JoinRequestViewHolder(ViewInflater.inflate(parent, R.layout.row_stream_join_request))
            else -> LiveStreamViewHolder2(ViewInflater.inflate(parent, R.layout.row_stream_comment))
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = comments[position] as SendStreamCommentRequestModel
        when (holder) {
            is ViewHolder -> {
                val user = model.data.userDetail
                bindAvatar(holder.itemView, user.images?.firstOrNull())
                holder.itemView.findViewById<TextView>(ViewIds.tvUserName).text = user.displayName
                val gift = holder.itemView.findViewById<ImageView>(ViewIds.sdvGiftImage)
                // A non-zero customCoins wins over giftDetail. A tip shows the coin icon and its
                // amount through st_sent_coins, and giftDetail is read only when customCoins is 0.
                if (model.data.customCoins != 0) {
                    gift.setImageResource(R.drawable.ic_coin)
                    holder.itemView.findViewById<TextView>(ViewIds.tvMessage).text =
                        context.getString(R.string.st_sent_coins, model.data.customCoins)
                } else {
                    gift.setImageResource(getGiftDrawable(model.data.giftDetail.imageName))
                    holder.itemView.findViewById<TextView>(ViewIds.tvMessage).text =
                        context.getString(R.string.st_sent_gift, model.data.giftDetail.name)
                }
                holder.itemView.findViewById<View>(ViewIds.sdvUserImage)
                    .setOnClickListener(ClickDispatcher(this, holder, 6))
            }
            is JoinRequestViewHolder -> {
                // Join rows take nothing from the model, and their listener gets only the code and
                // this adapter, not the holder.
                holder.itemView.setOnClickListener(SwitchClickListener(2, this))
            }
            is LiveStreamViewHolder2 -> {
                val user = model.data.userDetail
                bindAvatar(holder.itemView, user.images?.firstOrNull())
                holder.itemView.findViewById<TextView>(ViewIds.tvUserName).text = user.displayName
                holder.itemView.findViewById<TextView>(ViewIds.tvMessage).text = model.message
                holder.itemView.findViewById<View>(ViewIds.sdvUserImage)
                    .setOnClickListener(AdapterClickListener2(this, holder, 4))
            }
        }
    }

    private fun bindAvatar(itemView: View, image: String?) {
        // Both null and empty names give a null URI, so getImageUri is only ever called with a
        // non-empty name.
        itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage)
            .setImageURI(if (image.isNullOrEmpty()) null else AppUtils.getImageUri(image))
    }

    /** A gift row. */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /** A comment row. */
    inner class LiveStreamViewHolder2(view: View) : RecyclerView.ViewHolder(view)

    inner class JoinRequestViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * These codes are returned by getItemViewType and read by onCreateViewHolder. Any code other
     * than 2 or 3 builds a comment row.
     */
    companion object {
        const val TYPE_COMMENT = 1
        const val TYPE_GIFT = 2
        const val TYPE_JOIN_REQUEST = 3
    }
}
