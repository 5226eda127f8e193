/*
 * Each invoke builds a new AppUtils2 from the context of owner.fragment.
 */
package com.app.pukka.views.adapters

import com.app.pukka.utils.AppUtils2

class ChatHelperProvider(private val owner: NearByAdapter) : () -> AppUtils2 {
    override fun invoke(): AppUtils2 {
        return AppUtils2(owner.fragment.requireContext())
    }
}
