/*
 * Shows a list of filter groups, where each row hosts its own nested RecyclerView of filters. Each
 * Filters entry picks one of two row layouts, depending on whether it has a subcategory heading.
 * Binding hands that entry's filters list and the category number to a new FiltersAdapter. For
 * category 0, the heading colour also depends on whether the stored user is premium.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Filters
import com.app.pukka.repository.preferences.PreferenceStore
import com.app.pukka.views.activities.ViewInflater

class FilterCategoryAdapter(
    private val fragment: Fragment,
    private val categories: List<Filters>,
    private val category: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class SubcategoryViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class FilterNameViewHolder(view: View) : RecyclerView.ViewHolder(view)
    /**
     * Created on first access, so the fragment's context is needed only once a category-0
     * subcategory row is bound, not when the adapter is constructed.
     */
    private val preferences: Lazy<PreferenceStore> = lazy { PreferenceStore(fragment.requireContext()) }

    override fun getItemCount(): Int {
        return categories.size
    }

    /**
     * Type 1 means a blank subcategory (empty or whitespace only) and uses the name-only layout.
     * Any other text gives type 2 and a heading row. onCreateViewHolder relies on the same
     * numbers.
     */
    override fun getItemViewType(position: Int): Int {
        return if (categories[position].subcategory.isBlank()) {
            1
        } else 2

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The view type is recomputed from the data rather than read from the holder, so it must
        // agree with the type the holder was created with, or the cast fails. In both branches a
        // null filters list throws.
        if (1 == getItemViewType(position)) {
            val filterAdapter = FiltersAdapter(
                this.fragment,
                this.categories[(holder as FilterNameViewHolder).absoluteAdapterPosition].filters!!,
                category
            )
            holder.itemView.findViewById<RecyclerView>(ViewIds.rvFilterOption).adapter = filterAdapter
        } else {
            (holder as SubcategoryViewHolder).itemView.findViewById<TextView>(ViewIds.tvSubCategoryName).text =
                this.categories[holder.absoluteAdapterPosition].subcategory
            if (this.category == 0){
                // Throws if no user data is stored. A premium user gets the subcategory colour,
                // and everyone else gets the primary text colour.
                val user = preferences.value.getUserData()!!
                if (user.user.isPremium){
                    holder.itemView.findViewById<TextView>(ViewIds.tvSubCategoryName).setTextColor(
                        ContextCompat.getColor(this.fragment.requireContext(), R.color.color_subCategory)
                    )
                }else holder.itemView.findViewById<TextView>(ViewIds.tvSubCategoryName).setTextColor(
                    ContextCompat.getColor(this.fragment.requireContext(), R.color.colorPrimaryText)
                )

            }
            val filterAdapter = FiltersAdapter(
                this.fragment,
                this.categories[holder.absoluteAdapterPosition].filters!!,
                category
            )

            holder.itemView.findViewById<RecyclerView>(ViewIds.rvFilterOption).adapter = filterAdapter
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) FilterNameViewHolder(
            ViewInflater.inflate(
                parent,
                R.layout.layout_filter_name
            )
        ) else SubcategoryViewHolder(
            ViewInflater.inflate(
                parent,
                R.layout.layout_filter_subcategory
            )
        )
    }
}
