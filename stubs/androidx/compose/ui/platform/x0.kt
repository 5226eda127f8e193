// Stand-in for Crashlytics' breadcrumb receiver under the machine-made name
// androidx.compose.ui.platform.x0: a BreadcrumbSource that keeps the handler registered with it.
package androidx.compose.ui.platform

import com.google.firebase.crashlytics.internal.breadcrumbs.a
import com.google.firebase.crashlytics.internal.breadcrumbs.b

class x0(val kind: Int, val flags: Int) : b {
    var handler: a? = null
        private set

    override fun b(handler: a) {
        this.handler = handler
    }
}
