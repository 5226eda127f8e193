package androidx.compose.ui.graphics;

import android.app.Notification;
import android.graphics.Insets;
import android.graphics.RenderNode;
import android.view.WindowInsets;

/**
 * All four calls need API 29 or newer.
 */
public final class f {
    public static void c(Notification.Builder builder, boolean allow) {
        builder.setAllowSystemGeneratedContextualActions(allow);
    }

    public static void d(RenderNode renderNode, float rotationY) {
        renderNode.setRotationY(rotationY);
    }

    public static void e(WindowInsets.Builder builder, Insets insets) {
        // Sets only the system window insets; stable insets are set separately in g.
        builder.setSystemWindowInsets(insets);
    }

    public static void g(RenderNode renderNode, float elevation) {
        renderNode.setElevation(elevation);
    }
}
