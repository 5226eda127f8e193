/*
 * Draws count dot cells, all grey except the one at selected, which is white and marked selected.
 * Both values start at 0, so the list is empty until updateIndicator is first called. Each call
 * redraws every dot.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.views.activities.ViewInflater

/**
 * The image pager's dots: one per image, the current page's highlighted.
 */
class IndicatorAdapter(private val fragment: Fragment) : RecyclerView.Adapter<IndicatorAdapter.IndicatorViewHolder>() {

    private var selected = 0
    private var count = 0

    /** Shows count dots with the one at position highlighted. */
    fun updateIndicator(position: Int, count: Int) {
        selected = position
        this.count = count
        // A full refresh is needed because the count and the highlighted index can both change in
        // one call. For example, count 3 and position 1 give grey cells 0 and 2 and a white cell
        // 1. A position outside 0 until count highlights no dot.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = count

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        IndicatorViewHolder(ViewInflater.inflate(parent, R.layout.row_indicator))

    override fun onBindViewHolder(holder: IndicatorViewHolder, position: Int) {
        holder.itemView.findViewById<View>(R.id.viewIndicator).setBackgroundColor(
            ContextCompat.getColor(
                fragment.requireContext(),
                if (position == selected) R.color.colorWhite else R.color.color_grey
            )
        )
        // The view's selected state is set along with the colour, so exactly one cell reports
        // itself selected whenever selected is in range.
        holder.itemView.isSelected = position == selected
    }

    class IndicatorViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
