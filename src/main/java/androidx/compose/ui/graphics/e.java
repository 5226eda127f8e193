package androidx.compose.ui.graphics;

import android.app.NotificationManager;
import android.graphics.RenderNode;

public final class e {
    public static void e(NotificationManager notificationManager) {
        // Passing null revokes any delegate, so no other package posts for this app.
        notificationManager.setNotificationDelegate(null);
    }

    public static void f(RenderNode renderNode, float distance) {
        renderNode.setCameraDistance(distance);
    }
}
