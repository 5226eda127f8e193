// Stand-in for short names in Firebase Crashlytics (com.google.firebase.crashlytics): a = the
// analytics deferred proxy (a = event logger, b = breadcrumb source, c = handlers registered before
// analytics arrived), b = the analytics listener it registers (a = origin event receiver,
// b = breadcrumb event receiver).
package com.google.firebase.crashlytics

import com.google.firebase.crashlytics.internal.breadcrumbs.a as BreadcrumbHandler
import com.google.firebase.crashlytics.internal.breadcrumbs.b as BreadcrumbSource
import com.google.firebase.crashlytics.internal.breadcrumbs.c as DisabledBreadcrumbSource

class a {
    @JvmField var a: Any? = null
    @JvmField var b: BreadcrumbSource = DisabledBreadcrumbSource()
    @JvmField val c: ArrayList<BreadcrumbHandler> = ArrayList()
}

class b {
    @JvmField var a: Any? = null
    @JvmField var b: Any? = null
}
