/*
 * Names the Google Play services package as this app's notification delegate.
 */
package androidx.compose.ui.graphics;

import android.app.NotificationManager;

public final class Api29Impl3 {
    public static void setNotificationDelegate(NotificationManager notificationManager) {
        notificationManager.setNotificationDelegate("com.google.android.gms");
    }
}
