/*
 * Wrappers for API 29 calls: system-generated contextual actions on a notification, a RenderNode's
 * Y rotation and elevation, and a WindowInsets builder's system window insets.
 */
package androidx.compose.ui.graphics;

import android.app.Notification;
import android.graphics.Insets;
import android.graphics.RenderNode;
import android.view.WindowInsets;

public final class Api29Impl6 {
    public static void setAllowSystemGeneratedContextualActions(Notification.Builder builder, boolean allow) {
        // When allowed, the system may add its own actions, such as smart replies, to the
        // notification.
        builder.setAllowSystemGeneratedContextualActions(allow);
    }

    public static void setRotationY(RenderNode renderNode, float rotationY) {
        renderNode.setRotationY(rotationY);
    }

    public static void setSystemWindowInsets(WindowInsets.Builder builder, Insets insets) {
        // Sets only the system window insets; stable insets are set separately in Api29Impl7.
        builder.setSystemWindowInsets(insets);
    }

    public static void setElevation(RenderNode renderNode, float elevation) {
        renderNode.setElevation(elevation);
    }
}
