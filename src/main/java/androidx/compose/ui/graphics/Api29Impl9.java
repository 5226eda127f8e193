/*
 * Sets whether a notification action is contextual.
 */
package androidx.compose.ui.graphics;

import android.app.Notification;

public final class Api29Impl9 {
    public static void setContextual(Notification.Action.Builder builder, boolean contextual) {
        builder.setContextual(contextual);
    }
}
