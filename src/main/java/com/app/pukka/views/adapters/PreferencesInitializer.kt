/*
 * Creates a PreferenceStore from the adapter's fragment context when invoked, so the fragment must
 * be attached because requireContext throws otherwise.
 */
package com.app.pukka.views.adapters

import com.app.pukka.repository.preferences.PreferenceStore

class PreferencesInitializer(private val adapter: InterestedPeopleAdapter) : () -> PreferenceStore {
    override fun invoke(): PreferenceStore {
        return PreferenceStore(adapter.fragment.requireContext())
    }
}
