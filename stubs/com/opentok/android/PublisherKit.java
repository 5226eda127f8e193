// Stand-in for the OpenTok Android SDK (com.opentok.android, live video sessions): only the members this app calls, plus the small working surface a live session needs.
// A plain publisher with a View. The one-letter statics are the SDK's listener-dispatch bodies under
// their machine-made names; this stand-in has no publisher listeners, so they do nothing.
package com.opentok.android;

import android.content.Context;
import android.view.View;

public class PublisherKit {
    private final View view;

    public PublisherKit(Context context) {
        this.view = new View(context);
    }

    public View getView() {
        return view;
    }

    public static class PublisherAudioStats {
    }

    public static class PublisherVideoStats {
    }

    public static class PublisherRtcStats {
    }

    public static void a(PublisherKit publisher, PublisherVideoStats[] stats) {
    }

    public static void b(PublisherKit publisher) {
    }

    public static void c(PublisherKit publisher, PublisherAudioStats[] stats) {
    }

    public static void f(PublisherKit publisher) {
    }

    public static void h(PublisherKit publisher, Stream stream) {
    }

    public static void j(PublisherKit publisher, PublisherRtcStats[] stats) {
    }

    public static void q(PublisherKit publisher) {
    }
}
