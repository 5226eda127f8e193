/*
 * Shows a list of gifts in which each row has an image, a name and a coin value, or a custom-tip
 * row with a coin icon and no value. onCreateViewHolder inflates gift_list, and onBindViewHolder
 * fills the row from gifts at the holder's absolute position. Gift images are stored by file name
 * and mapped to drawable resources at bind time through getDrawableId. A click listener built with
 * type 1 is attached on every bind.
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
import com.app.pukka.repository.models.Gift
import com.app.pukka.views.activities.ViewInflater
import com.bumptech.glide.Glide

class GiftsAdapter(
    mFragment: Fragment,
    val gifts: ArrayList<Gift>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This fragment serves resource and string lookups, and Glide.with ties each image load to its
     * lifecycle.
     */
    val fragment: Fragment = mFragment

    // Resolves a gift's image file name to its drawable resource id
    fun getDrawableId(imageName: String): Int {
        // Every ".png" in the name is removed, so "rose.png" looks up drawable "rose".
        // getIdentifier returns 0 when no such drawable exists, and requireContext throws if the
        // fragment is detached.
        return fragment.requireContext().resources
            .getIdentifier(imageName.replace(".png", ""), "drawable",
                fragment.requireContext().packageName)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = GiftViewHolder(
        ViewInflater.inflate(parent, R.layout.gift_list)
    )

    /**
     * gifts must be non-null whenever the RecyclerView asks for the count, or this throws.
     */
    override fun getItemCount() = gifts!!.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as GiftViewHolder
        // Custom-tip rows share the layout but hide the value icon and text, and the other branch
        // makes both visible again.
        if (gifts!![holder.absoluteAdapterPosition].isCustomTip) {
            try {
                // Any exception from the image load is caught, and binding goes on to set the
                // name.
                Glide.with(fragment).load(R.drawable.ic_coin).centerCrop()
                    .into(holder.itemView.findViewById<ImageView>(ViewIds.sdvGifts))
            } catch(e: Exception) { }
            holder.itemView.findViewById<TextView>(ViewIds.tvName).text =
                fragment.getString(R.string.st_custom_tip)
            holder.itemView.findViewById<ImageView>(ViewIds.sdvGiftsValue).visibility = View.GONE
            holder.itemView.findViewById<TextView>(ViewIds.tvGiftValue).visibility = View.GONE
        } else {
            try {
                Glide.with(fragment).load(getDrawableId(gifts[holder.absoluteAdapterPosition].imageName)).centerCrop()
                    .into(holder.itemView.findViewById<ImageView>(ViewIds.sdvGifts))
            } catch(e: Exception) { }
            holder.itemView.findViewById<TextView>(ViewIds.tvName).text =
                gifts[holder.absoluteAdapterPosition].name
            holder.itemView.findViewById<TextView>(ViewIds.tvGiftValue).text =
                gifts[holder.absoluteAdapterPosition].coinsAmount.toString()
            holder.itemView.findViewById<ImageView>(ViewIds.sdvGiftsValue).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(ViewIds.tvGiftValue).visibility = View.VISIBLE
        }
        holder.itemView.setOnClickListener(MultiTypeItemClickListener(this, holder, 1))
        // The holder is kept out of the recycle pool, so it is not reused for another position.
        holder.setIsRecyclable(false)
    }

    inner class GiftViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * This callback takes the clicked gift and its position.
     */
    interface GiftClickListener {
        fun onGiftClick(item: Gift, position: Int)
    }
}
