package com.app.pukka.views.fragments

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.views.adapters.MultipleMediaAdapter

/** Pages through saved files (arg "image", a string list of local paths); "from" names the source. */
class FilePreviewFragment : BackNavFragment() {

    override val layoutId: Int
        get() = R.layout.fragment_file_preview

    override fun setupViews(savedInstanceState: Bundle?) {
        val adapter = MultipleMediaAdapter(this)
        adapter.mediaPaths.addAll(arguments?.getStringArrayList("image") ?: ArrayList())
        val rvMedia = findCachedViewById(ViewIds.rvMedia) as RecyclerView
        rvMedia.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        PagerSnapHelper().attachToRecyclerView(rvMedia)
        rvMedia.adapter = adapter
    }
}
