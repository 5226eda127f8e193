package com.app.pukka.views.adapters

import com.app.pukka.repository.preferences.PreferenceStore

/**
 * Builds MoreStoriesAdapter's PreferenceStore from its fragment; the fragment must be attached.
 */
class StoriesPreferencesProvider(private val owner: MoreStoriesAdapter) : () -> PreferenceStore {
    override fun invoke() = PreferenceStore(owner.fragment.requireContext())
}
