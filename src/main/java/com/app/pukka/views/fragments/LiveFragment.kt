package com.app.pukka.views.fragments

import android.content.Intent
import com.app.pukka.repository.models.Stream
import com.app.pukka.views.activities.LiveStreamActivity
import com.app.pukka.views.adapters.LiveStoriesAdapter

/**
 * A list of live streams, paged from page 0: a tap joins the stream, and the list's footer asks
 * for the next page.
 */
abstract class LiveFragment : BaseListFragment(), LiveStoriesAdapter.LiveListener {

    var page = 0

    abstract fun loadPage(page: Int)

    override fun onLiveClicked(stream: Stream) {
        startActivity(
            Intent(requireContext(), LiveStreamActivity::class.java)
                .putExtra("sessionId", stream.sessionId)
                .putExtra("startFrom", 2)
                .putExtra("publisherData", stream.publisherId)
                .putExtra("subscriberCount", stream.subscriberIds?.size ?: 0)
                .putExtra("isStreamInviteToJoin", false)
        )
    }

    override fun onLoadMore() {
        page++
        loadPage(page)
    }
}
