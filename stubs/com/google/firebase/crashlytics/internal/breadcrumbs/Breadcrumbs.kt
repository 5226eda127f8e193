// Stand-in for com.google.firebase.crashlytics.internal.breadcrumbs: a = BreadcrumbHandler,
// b = BreadcrumbSource (b registers a handler), c = the disabled source, which keeps nothing.
package com.google.firebase.crashlytics.internal.breadcrumbs

interface a

fun interface b {
    fun b(handler: a)
}

class c : b {
    override fun b(handler: a) {}
}
