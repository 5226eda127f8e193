/*
 * Binds a list of Filter items as expandable rows. Each row shows the filter name, a short summary
 * of the selected options and, when open, a nested OptionsAdapter listing the choices. setFilters
 * replaces the whole backing list and rebinds everything. Each nested OptionsAdapter gets a
 * FilterChangeListener pointing back here, so a change inside any row redraws every row and keeps
 * the counters and summaries current.
 */
package com.app.pukka.views.adapters

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Filter
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.utils.CustomTypefaceSpan

@SuppressLint("NotifyDataSetChanged")
class FilterGroupAdapter(private val fragment: Fragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Public and mutable, so callers that edit it directly must notify the adapter themselves, as
     * setFilters does.
     */
    val filters = mutableListOf<Filter>()

    fun setFilters(newFilters: List<Filter>){
        filters.clear()
        filters.addAll(newFilters)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The counter is the selected count over selectionValue, so 2 chosen with a selectionValue
        // of 3 gives "2/3". A selectionValue of 0 or less gives an empty counter. Throws if
        // selectedOptions is null while selectionValue is positive.
        val counter= if (filters[(holder as FilterViewHolder).absoluteAdapterPosition].selectionValue>0) filters[holder.absoluteAdapterPosition].selectedOptions!!.size.toString()+"/"+filters[holder.absoluteAdapterPosition].selectionValue else ""
        val nameSpannable = SpannableString(filters[holder.absoluteAdapterPosition].filterName)
        // The name is drawn at 14 and the counter below at 10, both in density-independent pixels
        // because the second argument is true.
        nameSpannable.setSpan(
            AbsoluteSizeSpan(14, true),
            0,
            filters[holder.absoluteAdapterPosition].filterName.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )

        val counterSpannable = SpannableString(counter)

        // Set the desired text size
        counterSpannable.setSpan(
            AbsoluteSizeSpan(10, true),
            0,
            counter.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )

        // Set the desired text color
        val greyColor = fragment.resources.getColor(R.color.color_grey)
        counterSpannable.setSpan(
            ForegroundColorSpan(greyColor),
            0,
            counter.length,
            0
        )

        // Apply custom font to counterSpannable
        val typeface = ResourcesCompat.getFont(fragment.requireContext(), R.font.font_firasans_regular)
        counterSpannable.setSpan(
            CustomTypefaceSpan(typeface),
            0,
            counter.length,
            android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val concatenatedText: CharSequence = TextUtils.concat(nameSpannable)

        holder.itemView.findViewById<TextView>(ViewIds.tvFilterName).text = concatenatedText

        // Options, moreOptions and selectedOptions must all be non-null or this line throws. A new
        // nested adapter is built on every bind.
        val optionsAdapter = OptionsAdapter(fragment, filters[holder.absoluteAdapterPosition].options!!, filters[holder.absoluteAdapterPosition].moreOptions!!, filters[holder.absoluteAdapterPosition].selectedOptions!!, filters[holder.absoluteAdapterPosition].selectionValue, FilterChangeListener(this))
        holder.itemView.findViewById<RecyclerView>(ViewIds.rvFilterOption).adapter = optionsAdapter
        // The summary joins options with ", " and, when longer than 18 characters, keeps the first
        // 18 plus "...". For example, "Vegetarian, Vegan, Halal" (24 characters) becomes
        // "Vegetarian, Vegan,...".
        if (filters[holder.absoluteAdapterPosition].selectedOptions!!.isNotEmpty()) {
            val selectedFilters = filters[holder.absoluteAdapterPosition].selectedOptions!!.joinToString(",").replace(",",", ")
            if(filters[holder.absoluteAdapterPosition].selectedOptions!!.joinToString().length>18){
                holder.itemView.findViewById<TextView>(ViewIds.tvName).text = selectedFilters.substring(0,18)+"..."
            }else{
                holder.itemView.findViewById<TextView>(ViewIds.tvName).text = selectedFilters
            }

        }
        else
        {
            holder.itemView.findViewById<TextView>(ViewIds.tvName).text = ""
        }
        // Open rows show the counter after the name, reveal the options list and use the upward
        // spinner background. Closed rows show only the name, hide the list and use the downward
        // one.
        if (filters[holder.absoluteAdapterPosition].isIamOpen) {
            val concatenatedText: CharSequence = TextUtils.concat(nameSpannable, " ", counterSpannable)

            holder.itemView.findViewById<TextView>(ViewIds.tvFilterName).text = concatenatedText
            holder.itemView.findViewById<RecyclerView>(ViewIds.rvFilterOption).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(ViewIds.tvFilterName).background = ContextCompat.getDrawable(fragment.requireContext(), R.drawable.drawable_spinner_upword_layout)
        } else {
            val concatenatedText: CharSequence = TextUtils.concat(nameSpannable)

            holder.itemView.findViewById<TextView>(ViewIds.tvFilterName).text = concatenatedText
            holder.itemView.findViewById<RecyclerView>(ViewIds.rvFilterOption).visibility = View.GONE
            holder.itemView.findViewById<TextView>(ViewIds.tvFilterName).background = ContextCompat.getDrawable(fragment.requireContext(), R.drawable.drawable_spinner_down_layout)
        }
        // Set again on every bind, replacing the listener a recycled view held for its previous
        // row.
        holder.itemView.setOnClickListener(GroupFilterStreamClickListener(this, holder, 3))
    }

    override fun getItemCount() = filters.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FilterViewHolder(ViewInflater.inflate(parent, R.layout.layout_iam_gender))
    }

    class FilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            const val viewType = 0;
        }
    }

    interface FilterChangeCallback {
        fun onFilterChanged()
    }
}
