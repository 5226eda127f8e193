// Stand-in for Sentry's renamed app-lifecycle integration io.sentry.android.core.o, which no Sentry
// release holds under this name: g(hub) makes the lifecycle watcher and keeps it in a (null until
// then), for the caller to remove from the process lifecycle. The watcher reports nothing.
package io.sentry.android.core;

import androidx.lifecycle.LifecycleObserver;
import io.sentry.w;

public class o {
    public volatile LifecycleObserver a;

    public void g(w hub) {
        a = new LifecycleObserver() { };
    }
}
