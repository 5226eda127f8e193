/*
 * Supplies a new PreferenceStore on each call, built from the owning adapter's fragment context.
 */
package com.app.pukka.views.adapters

import com.app.pukka.repository.preferences.PreferenceStore

class PreferencesProvider5(private val owner: StoriesAdapter) : () -> PreferenceStore {
    override fun invoke() = PreferenceStore(owner.fragment.requireContext())
}
