/*
 * Shows gift tiles, each with an image and its coin amount, and passes the tapped Gift to the
 * owning StoriesFragment.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Gift
import com.app.pukka.views.Stories.StoriesFragment
import com.app.pukka.views.activities.ViewInflater

class GiftAdapter(val fragment: StoriesFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    val gifts = ArrayList<Gift>()

    class GiftViewHolder(view: View): RecyclerView.ViewHolder(view){
        companion object{
            const val viewType = 0
        }
    }

    override fun getItemCount()= gifts.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            val giftImage = (holder as GiftViewHolder).itemView.findViewById<ImageView>(ViewIds.sdvGifts)
            val imageName = gifts[holder.absoluteAdapterPosition].imageName
            // The image is found by drawable name with ".png" removed, so rose.png looks up the
            // drawable rose. A missing name yields 0. Any exception in this lookup is swallowed,
            // so the coin text and click handler still get bound.
            val resourceId = fragment.requireContext().resources.getIdentifier(
                imageName.replace(".png", ""), "drawable", fragment.requireContext().packageName
            )
            giftImage.setImageResource(resourceId)
        }catch (e:Exception){
        }

        holder.itemView.findViewById<TextView>(ViewIds.tvGiftValue).text = gifts[holder.absoluteAdapterPosition].coinsAmount.toString()
        // The position is read when the click happens, not at bind time, so the gift sent matches
        // the row's current place.
        holder.itemView.setOnClickListener{
            fragment.onGiftClick(gifts[holder.absoluteAdapterPosition])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return GiftViewHolder(ViewInflater.inflate(parent, R.layout.stories_gift_reaction_view))
    }

    interface GiftClickListener{
        fun onGiftClick(gift: Gift)
    }
}
