/*
 * Shows one filter category's options as tappable rows, followed by a final "more" row, and keeps
 * the caller's checkedOptions list in step with taps. Binding colours each option by whether
 * checkedOptions holds it. A tap adds or removes that option in place, reports the whole list
 * through applyFilters and rebinds the row. The "more" row hands a copy of the checked list to
 * showAllFilters, and hides itself when options already contain every entry of selectedOptions.
 * options, selectedOptions and checkedOptions are dereferenced with !!, so all three must be
 * non-null before the first layout pass.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds.tvName
import com.app.pukka.views.utils.DebouncedClickListener as MultiClickListener
import com.app.pukka.views.activities.inflate

class FilterOptionAdapter(
    val fragment: Fragment, val options: ArrayList<String>?,
    val selectedOptions: ArrayList<String>?, val checkedOptions: ArrayList<String>?,
    val filterType: Int, val listener: FiltersAdapter.FilterLister
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // The row after the last option is always the "more" row
    override fun getItemViewType(position: Int) =
        if (position == options!!.size) {
            options!!.containsAll(selectedOptions!!)
            2
        } else 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is recomputed from the position rather than read from the holder, so it matches
        // the holder created for this position.
        if (1 == getItemViewType(position)) {
            (holder as OptionViewHolder).itemView.findViewById<TextView>(tvName).text =
                options!![holder.absoluteAdapterPosition]
            // Checked options use colorPrimaryText and unchecked ones white; both branches set a
            // colour because a recycled row keeps its last one.
            if (checkedOptions!!.contains(options!![holder.absoluteAdapterPosition])) {
                holder.itemView.findViewById<TextView>(tvName).setTextColor(
                    ContextCompat.getColor(
                        fragment.requireContext(), R.color.colorPrimaryText
                    )
                )
            } else {
                holder.itemView.findViewById<TextView>(tvName).setTextColor(
                    ContextCompat.getColor(
                        fragment.requireContext(), R.color.white
                    )
                )
            }

            // checkedOptions is the list the caller passed in and is mutated here, so the caller
            // sees each change before applyFilters is called.
            holder.itemView.setOnClickListener(object : MultiClickListener() {
                override fun onMultiClick(v: View) {
                    if (checkedOptions!!.contains(options!![holder.absoluteAdapterPosition])) {
                        checkedOptions!!.remove(options!![holder.absoluteAdapterPosition])
                    } else {
                        checkedOptions!!.add(options!![holder.absoluteAdapterPosition])
                    }
                    listener.applyFilters(filterType, checkedOptions!!)
                    // Rebinding only this row recolours it; the "more" row is not rebound.
                    notifyItemChanged(holder.absoluteAdapterPosition)
                }
            })
        } else {
            (holder as MoreViewHolder).itemView.findViewById<TextView>(tvName).apply {
                // An empty selectedOptions is contained in any list, so the row is hidden; with
                // options [A, B] and selectedOptions [A, C] it stays visible.
                if (options!!.containsAll(selectedOptions!!)) visibility =
                    View.GONE else visibility = View.VISIBLE
            }
            holder.itemView.findViewById<TextView>(tvName).text = fragment.requireContext().getString(R.string.st_more)
            holder.itemView.setOnClickListener(object : MultiClickListener() {
                override fun onMultiClick(v: View) {
                    // A copy is passed, so changes made by the receiver do not reach this
                    // adapter's list.
                    listener.showAllFilters(filterType, ArrayList(checkedOptions!!))
                }
            })
        }
    }

    /**
     * Both row kinds share one layout and differ only in how they are bound.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ) = if (1 == viewType) {
        OptionViewHolder(parent.inflate(R.layout.layout_filter_option))
    } else {
        MoreViewHolder(parent.inflate(R.layout.layout_filter_option))
    }

    /**
     * The extra row is the "more" row, so an empty options list still yields one row.
     */
    override fun getItemCount() = options!!.size + 1

    inner class OptionViewHolder(view: View) :
        RecyclerView.ViewHolder(view)

    inner class MoreViewHolder(view: View) :
        RecyclerView.ViewHolder(view)

}
