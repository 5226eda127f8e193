// Stand-in for the machine-renamed class com.facebook.imagepipeline.cache.n: here, the Firebase Dynamic
// Links ktx builders (h = androidParameters, y = iosParameters, P = socialMetaTagParameters), each
// filling its parameters Builder and handing the parameters on to the link builder.
package com.facebook.imagepipeline.cache

import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.a
import com.google.firebase.dynamiclinks.c
import com.google.firebase.dynamiclinks.d

object n {
    @JvmStatic
    fun h(builder: DynamicLink.Builder, init: (a) -> Unit) {
        builder.c.putAll(a().also(init).a)
    }

    @JvmStatic
    fun y(builder: DynamicLink.Builder, init: (c) -> Unit) {
        builder.c.putAll(c().also(init).a)
    }

    @JvmStatic
    fun P(builder: DynamicLink.Builder, init: (d) -> Unit) {
        builder.c.putAll(d().also(init).a)
    }
}
