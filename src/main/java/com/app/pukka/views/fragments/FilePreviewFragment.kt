/*
 * Pages through local files and posts the one on screen as a story. setupViews fills
 * MultipleMediaAdapter from the arguments and turns rvMedia into a horizontal pager that holds one
 * page at a time. onColorSelected stores textColour and recolours the pages that are laid out.
 * postStory reads the visible page and its text, uploads the file, and on success hands the story
 * to DeleteStoryViewModel. storyPosted then broadcasts and closes the screen. textColour is the
 * state shared between the swatches and the post.
 */
package com.app.pukka.views.fragments

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Story
import com.app.pukka.utils.ImageUploader
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.DeleteStoryViewModel
import com.app.pukka.views.adapters.ColorsAdapter
import com.app.pukka.views.adapters.MultipleMediaAdapter
import java.io.File
import java.io.IOException

/**
 * Pages through saved files (arg "image", a string list of local paths); "from" names the source.
 * A story's page also offers a text, in the colour picked from the swatches. "Post story" uploads
 * the page on screen and makes it a story with that text; the stories list then reloads.
 */
class FilePreviewFragment : BackNavFragment(), ColorsAdapter.ColorListener {

    override val layoutId: Int
        get() = R.layout.fragment_file_preview

    private val storyViewModel by lazy { ViewModelProvider(this)[DeleteStoryViewModel::class.java] }
    override val viewModel: BaseViewModel
        get() = storyViewModel

    private val adapter by lazy { MultipleMediaAdapter(this) }
    /**
     * This stays null until a swatch is picked, and it goes into the story as it is.
     */
    private var textColour: String? = null

    override fun setupViews(savedInstanceState: Bundle?) {
        // Only the exact value "story" turns expanded on; a missing "from" leaves it off.
        adapter.expanded = arguments?.getString("from") == "story"
        // With no list the adapter stays empty, and postStory then returns at its index check.
        adapter.mediaPaths.addAll(arguments?.getStringArrayList("image") ?: ArrayList())
        val rvMedia = findCachedViewById(ViewIds.rvMedia) as RecyclerView
        rvMedia.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // Snapping every fling to a single page makes the first visible item the page on screen,
        // which postStory relies on.
        PagerSnapHelper().attachToRecyclerView(rvMedia)
        rvMedia.adapter = adapter
        findCachedViewById(ViewIds.tvPostStory)?.setOnClickListener { postStory() }
    }

    override fun observeViewModel() {
        storyViewModel.storyPosted.observe(viewLifecycleOwner) {
            // The broadcast is sent before popBackStack, while requireContext still has a context
            // to give.
            LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(Intent("story"))
            parentFragmentManager.popBackStack()
        }
        storyViewModel.errorMessage.observe(viewLifecycleOwner) { showError(it.errorResId, it.errorMessage, false, true) }
    }

    override fun onColorSelected(color: String) {
        textColour = color
        val rvMedia = findCachedViewById(ViewIds.rvMedia) as RecyclerView
        // Only the child views currently attached are recoloured. Color.parseColor throws on a
        // string it cannot parse, such as one without the leading # of "#RRGGBB".
        for (index in 0 until rvMedia.childCount) {
            rvMedia.getChildAt(index).findViewById<TextView>(ViewIds.etStoryText).setTextColor(Color.parseColor(color))
        }
    }

    private fun postStory() {
        val rvMedia = findCachedViewById(ViewIds.rvMedia) as RecyclerView
        // When nothing is laid out this returns RecyclerView.NO_POSITION (-1), which fails the
        // indices check below.
        val position = (rvMedia.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        if (position !in adapter.mediaPaths.indices) return
        // If the page's holder or its text field is not found, the text ends up empty.
        val text = rvMedia.findViewHolderForAdapterPosition(position)?.itemView
            ?.findViewById<TextView>(ViewIds.etStoryText)?.text?.toString()?.trim().orEmpty()
        ImageUploader(requireContext()).upload(File(adapter.mediaPaths[position]), "stories", object : ImageUploader.UploadCallback {
            override fun onUploaded(file: File, url: String) {
                val path = "stories/${file.name}"
                // For example, "stories/clip.mp4" becomes a videoUrl story and "stories/a.jpg" an
                // image story. ".mp4" anywhere in the path counts.
                val story = if (path.contains(".mp4")) Story(videoUrl = path) else Story(image = path)
                // A blank text is stored as null rather than as an empty string.
                storyViewModel.createStory(story.copy(text = text.ifEmpty { null }, textColour = textColour))
            }

            // Only the exception's message is shown; no string resource is given.
            override fun onUploadFailed(file: File, error: IOException) = showError(null, error.message, false, true)
        })
    }
}
