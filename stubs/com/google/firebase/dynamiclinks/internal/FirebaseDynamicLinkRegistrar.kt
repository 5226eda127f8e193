// Stand-in for Firebase Dynamic Links' component registrar: a(container) makes the dynamic-links
// component, the FirebaseDynamicLinks instance.
package com.google.firebase.dynamiclinks.internal

import com.google.firebase.components.v
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks

class FirebaseDynamicLinkRegistrar {
    companion object {
        @JvmStatic
        fun a(container: v): Any = FirebaseDynamicLinks.getInstance()
    }
}
