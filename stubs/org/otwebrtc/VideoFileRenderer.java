// Stand-in for the OpenTok SDK's WebRTC classes (org.otwebrtc, video rendering): only the members this app calls.
// The one-letter statics are the file renderer's bodies under their machine-made names: a = released
// (counts the latch down), b = render a frame to the file (the stand-in writes no frames).
package org.otwebrtc;

import java.util.concurrent.CountDownLatch;

public class VideoFileRenderer {
    public static void a(VideoFileRenderer renderer, CountDownLatch latch) {
        latch.countDown();
    }

    public static void b(VideoFileRenderer renderer, VideoFrame frame) {
    }
}
