// Stand-in for the OpenTok SDK's WebRTC classes (org.otwebrtc, video rendering): only the members this app calls.
// d(source, frame) is the capture-observer body under its machine-made name: it hands a captured frame
// to the source. The stand-in source has no sinks, so the frame goes nowhere.
package org.otwebrtc;

public class VideoSource {
    public static void d(VideoSource source, VideoFrame frame) {
    }
}
