/*
 * Shows a stream's viewers and gifts in two RecyclerViews. setupViews wires both lists and
 * requests both data sets with the same stream id. setupObservers refills the viewer list and
 * count on each update and hands gift updates to ChangeObserver. A picked viewer goes to the
 * activity only if it implements LiveStreamListener.
 */
package com.app.pukka.views.dialgofragments

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.viewmodels.LiveStreamViewModel
import com.app.pukka.views.Stories.ChangeObserver
import com.app.pukka.views.adapters.StreamGiftAdapter
import com.app.pukka.views.adapters.StreamViewersAdapter
import com.app.pukka.views.adapters.ViewersStreamAdapter
import com.app.pukka.views.interfaces.LiveStreamListener

/**
 * A live stream's viewers and the gifts they sent (arg "streamId"). Picking a viewer closes the
 * list and hands the viewer to the stream screen.
 */
class StreamViewersDialogFragment : BaseDialogFragment(), StreamViewersAdapter.StreamViewerListener,
    ViewersStreamAdapter.ViewersStreamListener {

    private val streamViewModel by lazy { ViewModelProvider(this).get(LiveStreamViewModel::class.java) }
    private val viewersAdapter by lazy { StreamViewersAdapter(this) }
    /**
     * Exposed as a public Lazy, so other classes can reach this adapter and check whether it has
     * been created.
     */
    val adapter = lazy { StreamGiftAdapter(this) }

    /** How many gifts the stream has received. */
    var giftCount = 0

    override fun getLayoutId() = R.layout.dialog_stream_viewers

    override fun isFullScreen() = true

    override fun setupViews() {
        (findCachedViewById(ViewIds.rvViewers) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = viewersAdapter
        }
        (findCachedViewById(ViewIds.rvGifts) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            // The qualified label is required because inside apply a bare adapter would resolve to
            // the RecyclerView's own adapter property.
            adapter = this@StreamViewersDialogFragment.adapter.value
        }
        findCachedViewById(ViewIds.ivCancel)?.setOnClickListener { dismiss() }
        // An absent id becomes an empty string, and both requests still go out.
        val streamId = arguments?.getString("streamId") ?: ""
        streamViewModel.getStreamViewers(streamId)
        streamViewModel.getStreamGifts(streamId)
    }

    override fun setupObservers() {
        streamViewModel.viewers.observe(viewLifecycleOwner) {
            // Each update replaces the whole list and redraws every row, and the count shown is
            // the size of that update.
            viewersAdapter.items.clear()
            viewersAdapter.items.addAll(it)
            viewersAdapter.notifyDataSetChanged()
            (findCachedViewById(ViewIds.tvViewers) as TextView).text = it.size.toString()
        }
        streamViewModel.gifts.observe(viewLifecycleOwner, ChangeObserver(4, this))
    }

    /**
     * Gives code outside this class access to the cached view lookup.
     */
    fun findGiftView(id: Int): View? = findCachedViewById(id)

    override fun onViewerSelected(viewer: String) {
        dismiss()
        (activity as? LiveStreamListener)?.onUserClicked(viewer)
    }
}
