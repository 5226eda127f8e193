/*
 * As a Function0 it can be passed wherever a () -> PreferenceStore is expected. Each invoke builds
 * a new PreferenceStore from the fragment's context, which must be attached at that moment.
 */
package com.app.pukka.views.adapters

import com.app.pukka.repository.preferences.PreferenceStore

class PreferencesProvider(val adapter: ViewersStreamAdapter) :
    Function0<PreferenceStore> {
    override fun invoke(): PreferenceStore {
        return adapter.fragment.requireContext().run { PreferenceStore(this) }
    }


}
