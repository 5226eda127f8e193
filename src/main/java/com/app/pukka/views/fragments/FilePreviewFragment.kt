package com.app.pukka.views.fragments

import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.views.adapters.ColorsAdapter
import com.app.pukka.views.adapters.MultipleMediaAdapter

/**
 * Pages through saved files (arg "image", a string list of local paths); "from" names the source.
 * A story's page also offers a text, in the colour picked from the swatches.
 */
class FilePreviewFragment : BackNavFragment(), ColorsAdapter.ColorListener {

    override val layoutId: Int
        get() = R.layout.fragment_file_preview

    override fun setupViews(savedInstanceState: Bundle?) {
        val adapter = MultipleMediaAdapter(this)
        adapter.expanded = arguments?.getString("from") == "story"
        adapter.mediaPaths.addAll(arguments?.getStringArrayList("image") ?: ArrayList())
        val rvMedia = findCachedViewById(ViewIds.rvMedia) as RecyclerView
        rvMedia.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        PagerSnapHelper().attachToRecyclerView(rvMedia)
        rvMedia.adapter = adapter
    }

    override fun onColorSelected(color: String) {
        val rvMedia = findCachedViewById(ViewIds.rvMedia) as RecyclerView
        for (index in 0 until rvMedia.childCount) {
            rvMedia.getChildAt(index).findViewById<TextView>(ViewIds.etStoryText).setTextColor(Color.parseColor(color))
        }
    }
}
