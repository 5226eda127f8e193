/*
 * Shows each GiftListModel in gifts as a row that contains an inner RecyclerView, filled by a
 * GiftsAdapter built from that model's record. The outer adapter has a single view type and takes
 * its size directly from gifts. The inner adapter is recreated on every bind, so a row always
 * reflects its current model. The dialog fragment is kept only to hand to each inner adapter.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.repository.models.GiftListModel
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.dialgofragments.GiftsDialogFragment
import java.util.ArrayList

class TopUpMainAdapter(mFragment: GiftsDialogFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the dialog fragment typed as a plain Fragment, and passes it on to every inner
     * GiftsAdapter.
     */
    private val fragment: Fragment
    /**
     * Rows shown, one per entry; an empty list renders nothing.
     */
    val gifts = ArrayList<GiftListModel>()

    init {
        fragment = mFragment
        arrayListOf(
            R.drawable.ic_jalebi,
            R.drawable.ic_beer,
            R.drawable.ic_beer,
            R.drawable.ic_bouquet,
            R.drawable.ic_cake,
            R.drawable.ic_car,
            R.drawable.ic_champagne,
            R.drawable.ic_cherry,
            R.drawable.ic_chocolate_box,
            R.drawable.ic_clapperboard_,
            R.drawable.ic_cocktail,
            R.drawable.ic_coffe,
            R.drawable.ic_crown,
            R.drawable.ic_diamond,
            R.drawable.ic_egg_plant,
            R.drawable.ic_envelop,
            R.drawable.ic_flame,
            R.drawable.ic_gift_box,
            R.drawable.ic_gold_bar,
            R.drawable.ic_hand_scuff,
            R.drawable.ic_hands,
            R.drawable.ic_heart,
            R.drawable.ic_holi,
            R.drawable.ic_honey,
            R.drawable.ic_hot_pepper,
            R.drawable.ic_jaw,
            R.drawable.ic_jockstrap,
            R.drawable.ic_kiss,
            R.drawable.ic_ladoo,
            R.drawable.ic_lightsaber,
            R.drawable.ic_lipstick,
            R.drawable.ic_mandala,
            R.drawable.ic_martiny,
            R.drawable.ic_money,
            R.drawable.ic_monkey,
            R.drawable.ic_necklace,
            R.drawable.ic_peace,
            R.drawable.ic_peach,
            R.drawable.ic_peocock,
            R.drawable.ic_popper,
            R.drawable.ic_rainbow,
            R.drawable.ic_rangoli,
            R.drawable.ic_ring,
            R.drawable.ic_rose,
            R.drawable.ic_snake,
            R.drawable.ic_super_girl,
            R.drawable.ic_super_hero,
            R.drawable.ic_teddy_beer,
            R.drawable.ic_tiara,
            R.drawable.ic_tickets,
            R.drawable.ic_tigger,
            R.drawable.ic_tongue,
            R.drawable.ic_trophy,
            R.drawable.ic_unicon,
            R.drawable.ic_whip,
            R.drawable.ic_whisky,
            R.drawable.ic_wine_glass
        )
    }

    override fun getItemCount(): Int {
        return gifts.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as TopUpViewHolder) {
            // A new GiftsAdapter is made on each bind, so a recycled row never keeps the previous
            // category's items; binding position 2 shows gifts[2].record.
            val adapter = GiftsAdapter(fragment, gifts[absoluteAdapterPosition].record)
            itemView.findViewById<RecyclerView>(R.id.rvListView).adapter = adapter
            // With nested scrolling off, drags on the inner list scroll the outer list instead of
            // competing with it.
            itemView.findViewById<RecyclerView>(R.id.rvListView).isNestedScrollingEnabled = false
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every row uses the same layout because there is only one view type.
        return TopUpViewHolder(ViewInflater.inflate(parent, R.layout.fragment_top_up_main_list))
    }

    class TopUpViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }
}
