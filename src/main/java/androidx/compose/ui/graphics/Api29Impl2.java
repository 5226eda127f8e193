/*
 * Wrappers for RenderNode bound clipping and TLS session tickets on a socket.
 */
package androidx.compose.ui.graphics;

import android.graphics.RenderNode;
import android.net.ssl.SSLSockets;

import javax.net.ssl.SSLSocket;

public final class Api29Impl2 {
    public static void setClipToBounds(RenderNode renderNode, boolean clipToBounds) {
        renderNode.setClipToBounds(clipToBounds);
    }

    public static void setUseSessionTickets(SSLSocket socket) {
        // Tickets are always switched on; this wrapper cannot turn them off.
        SSLSockets.setUseSessionTickets(socket, true);
    }
}
