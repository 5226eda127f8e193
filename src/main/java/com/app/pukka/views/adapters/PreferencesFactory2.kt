/*
 * Supplies a new PreferenceStore built from the host adapter's context on each invoke.
 */
package com.app.pukka.views.adapters

import com.app.pukka.repository.preferences.PreferenceStore

class PreferencesFactory2(private val host: SubscriptionPlanAdapter) : kotlin.Function0<Any> {
    override fun invoke() = PreferenceStore(host.context)
}
