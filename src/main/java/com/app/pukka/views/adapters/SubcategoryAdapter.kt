/*
 * Shows groups of profile filters, with each row hosting a nested FilterProfileAdapter for that
 * group's filters. Entries with a blank subcategory use the name-only layout (type 1). All others
 * get a heading row (type 2) showing the subcategory text.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Filters
import com.app.pukka.views.activities.ViewInflater

class SubcategoryAdapter(private val fragment: Fragment, private val subcategories: List<Filters>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class SubcategoryViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class FilterNameViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int {
        return subcategories.size
    }

    override fun getItemViewType(position: Int): Int {
        return if(subcategories[position].subcategory.isBlank()){
            1
        }else 2

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is recomputed from the data, so it must match the type the holder was created
        // with or the cast fails. The filters list must be non-null in either branch.
        if (1 == getItemViewType(position)){
            val filterAdapter = FilterProfileAdapter(fragment, subcategories[(holder as FilterNameViewHolder).absoluteAdapterPosition].filters!!)
            holder.itemView.findViewById<RecyclerView>(ViewIds.rvFilterOption).adapter = filterAdapter
        }else{
            (holder as SubcategoryViewHolder).itemView.findViewById<TextView>(ViewIds.tvSubCategoryName).text = subcategories[holder.absoluteAdapterPosition].subcategory
            // A new nested adapter is built on each bind, replacing whatever the recycled row
            // held.
            val filterAdapter = FilterProfileAdapter(fragment, subcategories[holder.absoluteAdapterPosition].filters!!)
            holder.itemView.findViewById<RecyclerView>(ViewIds.rvFilterOption).adapter = filterAdapter
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than 1 inflates the heading layout.
        return if(viewType == 1) FilterNameViewHolder(ViewInflater.inflate(parent, R.layout.layout_filter_name)) else SubcategoryViewHolder(ViewInflater.inflate(parent, R.layout.layout_filter_subcategory))
    }
}
