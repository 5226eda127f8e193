// Stand-in for the OpenTok SDK's WebRTC classes (org.otwebrtc, video rendering): only the members this app calls.
// b(buffer) frees a buffer's native memory; a stand-in buffer is plain Java memory, so nothing is left to free.
package org.otwebrtc;

import java.nio.ByteBuffer;

public class JavaI420Buffer {
    public static void b(ByteBuffer buffer) {
    }
}
