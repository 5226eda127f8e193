/*
 * Shows filter options as the visible entries followed by one extra "more" row. Option rows are
 * colored by whether selectedOptions contains them, and their clicks go to ItemClickListener with
 * code 4 and this adapter. The more row hides its label once every option is visible; tapping it
 * appends the missing options and redraws the list. visibleOptions is changed in place, so the
 * list the caller passed in grows too.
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
import com.app.pukka.views.activities.ItemClickListener
import com.app.pukka.views.activities.ViewInflater

class OptionsAdapter(
    private val fragment: Fragment,
    val visibleOptions: ArrayList<String>,
    val allOptions: ArrayList<String>,
    val selectedOptions: ArrayList<String>,
    val filterType: Int,
    val listener: FilterChangeListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemViewType(position: Int): Int {
        // The row at index visibleOptions.size is the extra row; with 3 visible options, positions
        // 0 to 2 are options and 3 is the more row.
        return if (position == visibleOptions.size) {
            if (visibleOptions.containsAll(allOptions)) {
                MoreViewHolder.viewType
            } else {
                MoreViewHolder.viewType
            }
        } else {
            OptionViewHolder.viewType
        }
    }

    // One extra row at the end for the "more" item
    override fun getItemCount(): Int {
        return visibleOptions.size + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Both types inflate the same layout; only the holder class differs.
        return if (OptionViewHolder.viewType == viewType) {
            OptionViewHolder(ViewInflater.inflate(parent, R.layout.layout_filter_option))
        } else {
            MoreViewHolder(ViewInflater.inflate(parent, R.layout.layout_filter_option))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The branch is chosen from the position and the holder is then cast to match, so this
        // only holds while the type for a position stays the same between create and bind.
        if (OptionViewHolder.viewType == getItemViewType(position)) {
            holder as OptionViewHolder
            holder.itemView.findViewById<TextView>(ViewIds.tvName).text =
                visibleOptions[holder.absoluteAdapterPosition]

            // Both branches set a color, so a recycled holder never keeps the previous option's
            // color.
            if (visibleOptions[holder.absoluteAdapterPosition]in selectedOptions) {
                holder.itemView.findViewById<TextView>(ViewIds.tvName).setTextColor(
                    ContextCompat.getColor(
                        fragment.requireContext(), R.color.colorPrimaryText
                    )
                )
            } else {
                holder.itemView.findViewById<TextView>(ViewIds.tvName).setTextColor(
                    ContextCompat.getColor(
                        fragment.requireContext(), R.color.white
                    )
                )
            }

            holder.itemView.setOnClickListener(ItemClickListener(4, this, holder))
        } else {
            holder as MoreViewHolder
            // Only the label is hidden; the row still takes taps, but a tap then adds nothing.
            if (visibleOptions.containsAll(allOptions)) {
                holder.itemView.findViewById<TextView>(ViewIds.tvName).visibility = View.GONE
            } else {
                holder.itemView.findViewById<TextView>(ViewIds.tvName).visibility = View.VISIBLE
            }
            holder.itemView.findViewById<TextView>(ViewIds.tvName).apply {
                text = fragment.requireContext().getString(R.string.st_more)
            }
            holder.itemView.setOnClickListener {
                // Appends only the entries not shown yet, so repeated taps add nothing twice.
                visibleOptions.addAll(allOptions.filterNot { it in visibleOptions })
                // A full refresh, because the row count and the more label's visibility can both
                // change.
                notifyDataSetChanged()
            }
        }
    }


    /**
     * Its viewType must differ from MoreViewHolder's for onCreateViewHolder to choose the right
     * holder.
     */
    class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object {
            val viewType = 1
        }
    }

    class MoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object {
            val viewType = 2
        }
    }
}
