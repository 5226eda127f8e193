/*
 * Displays a fixed menu of four rows, each an icon and a string-resource title matched by index,
 * with a click listener attached per row.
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
import com.app.pukka.views.activities.ViewInflater

class NavigationSubItemsAdapter(val fragment: Fragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * titles and icons are parallel lists: index 2 gives st_safety_zone with ic_union.
     * getItemCount uses titles.size, so icons needs at least as many entries.
     */
    val titles=arrayListOf(R.string.st_covid,R.string.st_health_advice,R.string.st_safety_zone,R.string.st_travel_tips)
    val icons=arrayListOf(
        R.drawable.ic_covid,
        R.drawable.ic_health,
        R.drawable.ic_union,
        R.drawable.ic_travel,
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NavigationSubItemViewHolder(ViewInflater.inflate(parent, R.layout.layout_navigation_sub_items))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as NavigationSubItemViewHolder){
            itemView.findViewById<ImageView>(ViewIds.ivIcon).setImageResource(icons[absoluteAdapterPosition])
            // requireContext throws IllegalStateException if the fragment is detached while a row
            // binds.
            itemView.findViewById<TextView>(ViewIds.tvFeature).text = fragment.requireContext().getString(titles[absoluteAdapterPosition])
            // The listener is built with 4, this adapter and this holder. It replaces any listener
            // left on the recycled row view.
            itemView.setOnClickListener(cat.ereza.customactivityoncrash.activity.ClickDispatcher(4, this@NavigationSubItemsAdapter, this))
        }
    }


    override fun getItemCount(): Int {
        return titles.size
    }

    /**
     * Returning the position gives each row its own view type, so a holder is reused only at the
     * position it was created for. Every type still inflates the same layout.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class NavigationSubItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
