// Stand-in for the OpenTok Android SDK (com.opentok.android, live video sessions): only the members this app calls, plus the small working surface a live session needs.
// A plain subscriber with a View. The one-letter statics are the SDK's listener-dispatch bodies under
// their machine-made names; this stand-in has no subscriber listeners, so they do nothing.
package com.opentok.android;

import android.content.Context;
import android.view.View;

public class SubscriberKit {
    private final Stream stream;
    private final View view;

    public SubscriberKit(Context context, Stream stream) {
        this.stream = stream;
        this.view = new View(context);
    }

    public View getView() {
        return view;
    }

    public static class SubscriberVideoStats {
    }

    public static void a(SubscriberKit subscriber, SubscriberVideoStats stats) {
    }

    public static void j(SubscriberKit subscriber) {
    }

    public static void t(SubscriberKit subscriber) {
    }

    public static void x(SubscriberKit subscriber, OpentokError error) {
    }

    public static void C(SubscriberKit subscriber, float value) {
    }
}
