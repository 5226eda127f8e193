package com.app.pukka.views.dialgofragments

import com.google.firebase.dynamiclinks.DynamicLink

/**
 * iOS parameters added to share links: the store id and a minimum app version of "1".
 */
object IosLinkParameters : (DynamicLink.IosParameters.Builder) -> Unit {
    override fun invoke(p1: DynamicLink.IosParameters.Builder) {
        p1.apply {
            setAppStoreId("YOUR_APP_STORE_ID")
            setMinimumVersion("1")
        }
    }
}
