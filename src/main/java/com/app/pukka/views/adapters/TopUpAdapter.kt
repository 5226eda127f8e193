/*
 * Binds each Coin of the given list to a row with its sticker, coin count and price, and marks one
 * row as chosen through selectedPosition. A null list counts as empty. Row taps go to
 * ItemClickListener2 with this adapter, the holder and code 5.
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
import com.app.pukka.repository.models.Coin
import com.app.pukka.views.activities.ViewInflater
import com.bumptech.glide.Glide

/**
 * Coin packs to buy. A tap selects the pack (ItemClickListener2 5) and hands it to the fragment,
 * which must implement TopUpListener.
 */
class TopUpAdapter(val fragment: Fragment, val list: ArrayList<Coin>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * -1 means no pack is chosen; the owner sets it and notifies the adapter so the selection and
     * alpha redraw.
     */
    var selectedPosition = -1

    override fun getItemCount() = list?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        TopUpViewHolder(ViewInflater.inflate(parent, R.layout.row_top_up))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // list is not null here: with a null list getItemCount is 0 and no row is bound.
        val coin = list!![position]
        // Glide.with(fragment) ties the load to the fragment's lifecycle; ic_coin shows when the
        // sticker can't be loaded.
        Glide.with(fragment).load(coin.stickerUrl).error(R.drawable.ic_coin)
            .into(holder.itemView.findViewById<ImageView>(ViewIds.ivCoin))
        holder.itemView.findViewById<TextView>(ViewIds.tvCoins).text = coin.coins
        holder.itemView.findViewById<TextView>(ViewIds.tvPrice).text = "$" + coin.amount
        holder.itemView.isSelected = position == selectedPosition
        // With none chosen every row is fully opaque; otherwise the others fade, e.g.
        // selectedPosition 2 leaves row 2 at 1 and row 0 at 0.5.
        holder.itemView.alpha = if (selectedPosition == -1 || position == selectedPosition) 1f else 0.5f
        holder.itemView.setOnClickListener(ItemClickListener2(this, holder, 5))
    }

    class TopUpViewHolder(view: View) : RecyclerView.ViewHolder(view)

    interface TopUpListener {
        fun onCoinSelected(item: Coin)
    }
}
