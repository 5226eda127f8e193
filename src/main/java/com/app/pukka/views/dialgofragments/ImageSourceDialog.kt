/*
 * Shows the passed image paths as a horizontal gallery that moves one image at a time, and lets
 * the user confirm or drop them. setupViews reads the list once, and both the adapter and the Done
 * result use that same list. What Done sends back is therefore the list that was passed in, and
 * cancel sends nothing back.
 */
package com.app.pukka.views.dialgofragments

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.views.adapters.MultipleMediaAdapter

/**
 * Confirms picked images (arg "imageUrl", a string list). Done hands the list back to the target
 * fragment as RESULT_OK with "imageUrl"; cancel only closes.
 */
class ImageSourceDialog : BaseDialogFragment() {

    override fun getLayoutId(): Int = R.layout.dialog_image_source

    override fun isFullScreen(): Boolean = true

    override fun setupViews() {
        // A missing argument gives an empty gallery, and Done then returns an empty list rather
        // than null.
        val images = arguments?.getStringArrayList("imageUrl") ?: ArrayList()
        val adapter = MultipleMediaAdapter(this)
        adapter.mediaPaths.addAll(images)
        val rvMedia = requireView().findViewById<RecyclerView>(ViewIds.rvMedia)
        rvMedia.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        PagerSnapHelper().attachToRecyclerView(rvMedia)
        rvMedia.adapter = adapter

        requireView().findViewById<ImageView>(ViewIds.ivCancel).setOnClickListener { dismiss() }
        requireView().findViewById<ImageView>(ViewIds.ivDone).setOnClickListener {
            targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK,
                Intent().putStringArrayListExtra("imageUrl", images))
            dismiss()
        }
    }
}
