package androidx.compose.ui.graphics;

import android.app.NotificationManager;

public final class c {
    public static void f(NotificationManager notificationManager) {
        // Lets the named package post notifications for this app; requires API 29.
        notificationManager.setNotificationDelegate("com.google.android.gms");
    }
}
