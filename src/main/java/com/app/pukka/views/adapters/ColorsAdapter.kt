/*
 * Shows one swatch row per string in colors, either the eight defaults or a list the caller
 * passes. Each bind paints the row's background from its string and hands the row's tap to
 * ActionClickListener2 with code 1, this adapter and the holder. Nothing here notifies the
 * adapter, so colors is meant to be fixed once the adapter is built.
 */
package com.app.pukka.views.adapters

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.utils.ActionClickListener2
import com.app.pukka.views.activities.ViewInflater

/** The name MultipleMediaAdapter gives the same swatches. */
typealias ColorAdapter = ColorsAdapter

/**
 * The colour swatches of a text story; a tap tells the fragment ([ColorListener]) the colour,
 * as a "#RRGGBB" string.
 */
class ColorsAdapter(
    val fragment: Fragment,
    val colors: List<String> = listOf("#FFFFFF", "#000000", "#E53935", "#FB8C00", "#FDD835", "#43A047", "#1E88E5", "#8E24AA")
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ColorListener {
        fun onColorSelected(color: String)
    }

    class ColorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount() = colors.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ColorViewHolder(ViewInflater.inflate(parent, R.layout.row_story_color))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, so every
        // entry must be in a form it accepts, such as the "#RRGGBB" defaults.
        holder.itemView.findViewById<View>(ViewIds.viewColor).setBackgroundColor(Color.parseColor(colors[position]))
        holder.itemView.setOnClickListener(ActionClickListener2(1, this, holder))
    }
}
