package com.app.pukka.views.adapters

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.views.activities.inflate

/** The colour swatches of the story text editor. */
class ColorAdapter(private val fragment: Fragment) : RecyclerView.Adapter<ColorAdapter.ColorViewHolder>() {

    private val colors = intArrayOf(
        Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ColorViewHolder(parent.inflate(R.layout.row_color))

    override fun getItemCount() = colors.size

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        holder.itemView.findViewById<View>(ViewIds.viewColor).setBackgroundColor(colors[position])
    }

    class ColorViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
