/*
 * Lists place predictions for a location search, one row each with the prediction's description
 * and the secondary text of its structured formatting. There is no footer, so the item count
 * equals the list size. Each row's click goes to ItemClickListener with type 4 and the holder.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Prediction
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.fragments.SearchFragment

/**
 * Class used to populate data in location search recyclerview
 * @property fragment Instance of  [SearchFragment]
 */
class LocationSearchAdapter(
    val fragment: SearchFragment,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val predictions = arrayListOf<Prediction>()


    override fun getItemCount(): Int {
        return predictions.size
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        holder as LocationViewHolder
        holder.itemView.findViewById<TextView>(ViewIds.tvLocation).text =
            predictions[holder.adapterPosition].description
        // When structured_formatting is null, the text is set to null and the view shows nothing.
        holder.itemView.findViewById<TextView>(ViewIds.tvAddress).text =
            predictions[holder.adapterPosition].structured_formatting?.secondary_text

        //Listener for item click
        holder.itemView.setOnClickListener(
            ItemClickListener(
                4,
                this,
                holder
            )
        )
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every view type inflates the same location row layout.
        return LocationViewHolder(ViewInflater.inflate(parent, R.layout.layout_search_location))
    }


    inner class LocationViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
