/*
 * Shows search-history predictions in a RecyclerView, with one row per entry in items that
 * displays the city name. A tap on the row passes that prediction to the owning SearchFragment's
 * onHistoryClicked, and a tap on the cancel icon passes it to onDeleteClick. Callers fill items
 * directly, because the adapter has no method that updates the list or calls notify.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.repository.models.Prediction
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.fragments.SearchFragment

class SearchHistoryAdapter(mContext: SearchFragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stored as a plain Fragment and cast back to SearchFragment in the click handlers; the
     * constructor's parameter type guarantees the cast holds.
     */
    val fragment: Fragment = mContext
    val items = ArrayList<Prediction>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SearchHistoryHolder(ViewInflater.inflate(parent, R.layout.layout_user_search_history))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val searchHistoryHolder: SearchHistoryHolder = holder as SearchHistoryHolder
        val cityName: TextView = searchHistoryHolder.itemView.findViewById(R.id.tvName)
        cityName.text = items[searchHistoryHolder.absoluteAdapterPosition].cityName
        // Both handlers read absoluteAdapterPosition when the click fires, so after list changes
        // they pick the entry's current index rather than the position it was bound at.
        searchHistoryHolder.itemView.findViewById<ImageView>(R.id.ivCancel)
            .setOnClickListener { (fragment as SearchFragment).onDeleteClick(items[searchHistoryHolder.absoluteAdapterPosition]) }
        searchHistoryHolder.itemView.setOnClickListener {
            (fragment as SearchFragment).onHistoryClicked(
                items[searchHistoryHolder.absoluteAdapterPosition]
            )
        }
    }

    internal class SearchHistoryHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView
    ) {
        companion object {
            const val DEFAULT_VALUE = 0
        }
    }

}
