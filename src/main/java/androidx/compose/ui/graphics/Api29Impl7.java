/*
 * Wrappers that clear a notification's bubble metadata, shift a RenderNode sideways and set stable
 * insets.
 */
package androidx.compose.ui.graphics;

import android.app.Notification;
import android.graphics.Insets;
import android.graphics.RenderNode;
import android.view.WindowInsets;

public final class Api29Impl7 {
    public static void clearBubbleMetadata(Notification.Builder builder) {
        // Passing null removes any bubble metadata set earlier on the builder.
        builder.setBubbleMetadata(null);
    }

    public static void offsetLeftAndRight(RenderNode renderNode, int offset) {
        renderNode.offsetLeftAndRight(offset);
    }

    public static void setStableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setStableInsets(insets);
    }
}
