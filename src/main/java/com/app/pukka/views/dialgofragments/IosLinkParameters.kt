/*
 * A stateless singleton that sets the iOS part of a dynamic link: the App Store id and a minimum
 * app version of "1".
 */
package com.app.pukka.views.dialgofragments

import com.google.firebase.dynamiclinks.DynamicLink

object IosLinkParameters : (DynamicLink.IosParameters.Builder) -> Unit {
    override fun invoke(builder: DynamicLink.IosParameters.Builder) {
        builder.apply {
            setAppStoreId("YOUR_APP_STORE_ID")
            setMinimumVersion("1")
        }
    }
}
