// Stand-in for the OpenTok Android SDK (com.opentok.android, live video sessions): only the members this app calls, plus the small working surface a live session needs.
// s is a listener-dispatch body under its machine-made name; there is no listener, so it does nothing.
package com.opentok.android;

import android.content.Context;

public class Publisher extends PublisherKit {
    public Publisher(Context context) {
        super(context);
    }

    public static void s(Publisher publisher, OpentokError error) {
    }
}
