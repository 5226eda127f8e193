/*
 * Opens a story group on click, or shows a long toast when the group at the given index has no
 * stories left.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.widget.Toast
import com.app.pukka.R

/**
 * position is fixed when the listener is made, so it indexes storyGroups as the list was at bind
 * time.
 */
class StoryClickListener(val adapter: StoriesAdapter, val position: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // stories must be non-null, and the fragment must implement StoriesListener.
        val stories = adapter.storyGroups[position].stories!!
        if (stories.isEmpty()) Toast.makeText(
            adapter.fragment.requireContext(),
            adapter.fragment.getString(R.string.st_this_story_is_deleted_by_the_user),
            Toast.LENGTH_LONG
        ).show()
        else
            (adapter.fragment as StoriesAdapter.StoriesListener).onStoryClicked(position)
    }
}
