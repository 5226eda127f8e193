package com.app.pukka.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.viewmodels.FeedViewModel
import com.app.pukka.views.activities.LiveDataObserver

/**
 * The "favourites only" filter above the likes and viewed lists. The lists read the filter from
 * the companion; a change reloads the likes from the first page, and the viewed list with it.
 */
class LikeFilterState : Fragment() {

    companion object {
        /** Only favourite users' likes and views are listed. */
        var FavoriteFilter = false

        /** The same filter, as the likes list's empty text reads it. */
        var recentLikes = false
    }

    val filterChanged = MutableLiveData<Boolean>()

    /** The likes list's view model, looked up in the tabs each time it is read. */
    val feedViewModelLazy: Lazy<FeedViewModel?> = object : Lazy<FeedViewModel?> {
        override val value: FeedViewModel?
            get() = (parentFragment as? TabsFragment)?.likesViewModel()

        override fun isInitialized() = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_like_filter, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<CheckBox>(ViewIds.cbFavourites).apply {
            isChecked = FavoriteFilter
            setOnCheckedChangeListener { _, checked ->
                FavoriteFilter = checked
                recentLikes = checked
                filterChanged.value = checked
            }
        }
        filterChanged.observe(viewLifecycleOwner, LiveDataObserver(7, this))
        filterChanged.observe(viewLifecycleOwner) { (parentFragment as? TabsFragment)?.reloadViewed() }
    }
}
