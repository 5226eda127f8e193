/*
 * Builds a new PreferenceStore from the adapter listener's context each time it is invoked.
 */
package com.app.pukka.views.adapters

import com.app.pukka.repository.preferences.PreferenceStore

class EventListPreferencesProvider(val adapter: EventListAdapter) : () -> PreferenceStore {
    override fun invoke(): PreferenceStore = PreferenceStore(adapter.listener.requireContext())
}
