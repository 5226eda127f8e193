/*
 * Builds a fresh PreferenceStore from the adapter's fragment context on each invocation, usable
 * wherever a () -> PreferenceStore is expected, such as the initializer of lazy.
 */
package com.app.pukka.views.adapters

import com.app.pukka.repository.preferences.PreferenceStore

class PreferencesFactory(val adapter: GroupUserLikesAdapter) : () -> PreferenceStore {
    override fun invoke(): PreferenceStore {
        // requireContext throws IllegalStateException if the fragment is not attached when this
        // runs.
        return PreferenceStore(adapter.fragment.requireContext())
    }
}
