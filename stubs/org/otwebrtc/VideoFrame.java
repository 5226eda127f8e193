// Stand-in for the OpenTok SDK's WebRTC classes (org.otwebrtc, video rendering): only the members this app calls.
package org.otwebrtc;

public class VideoFrame {
}
