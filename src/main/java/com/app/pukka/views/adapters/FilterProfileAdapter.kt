/*
 * Lists saved filters read-only, one row per Filter, with its name and its values joined into a
 * single line. Weight and Height values get a unit suffix, and other filters show the values
 * alone.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds.tvFilterName
import com.app.pukka.ViewIds.tvName
import com.app.pukka.repository.models.Filter
import com.app.pukka.views.activities.inflate

class FilterProfileAdapter(fragment: Fragment, val filters: List<Filter>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Only one row kind exists, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FilterViewHolder(parent.inflate(R.layout.layout_filter_profile))

    override fun getItemCount() = filters.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as FilterViewHolder) {
            itemView.findViewById<TextView>(tvFilterName).text =
                filters[absoluteAdapterPosition].filterName

            // filterValue must be non-null; an empty one clears the text, which a recycled row
            // would otherwise keep.
            if (filters[absoluteAdapterPosition].filterValue!!.isNotEmpty()) {
                // The name is compared exactly, so "weight" gets no unit; values ["60", "70"]
                // under "Weight" show "60, 70 Kg", since joinToString separates with ", ".
                if (filters[absoluteAdapterPosition].filterName == "Weight"
                ) itemView.findViewById<TextView>(tvName).text =
                    filters[absoluteAdapterPosition].filterValue!!.joinToString() + " Kg"
                else if (filters[absoluteAdapterPosition].filterName == "Height"
                ) itemView.findViewById<TextView>(tvName).text =
                    filters[absoluteAdapterPosition].filterValue!!.joinToString() + " Cm"
                else itemView.findViewById<TextView>(tvName).text =
                    filters[absoluteAdapterPosition].filterValue!!.joinToString()
            } else itemView.findViewById<TextView>(tvName).text = ""
        }
    }

    inner class FilterViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
