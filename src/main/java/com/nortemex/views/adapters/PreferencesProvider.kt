/*
 * Each call creates a new PreferenceStore from the adapter's fragment context, and requireContext
 * throws when the fragment is detached.
 */
package com.nortemex.views.adapters

import com.app.pukka.repository.preferences.PreferenceStore

class PreferencesProvider(private val adapter: MessageAdapter) : () -> PreferenceStore {
    override fun invoke(): PreferenceStore {
        return PreferenceStore(adapter.messagesFragment.requireContext())
    }
}
