/*
 * Wrappers for API 31 calls: whether a big-picture notification shows its picture when collapsed,
 * and the extras on a ContentInfo builder.
 */
package androidx.compose.foundation.gestures;

import android.app.Notification;
import android.os.Bundle;
import android.view.ContentInfo;

public final class Api31Impl {
    public static void setShowBigPictureWhenCollapsed(Notification.BigPictureStyle bigPictureStyle, boolean show) {
        bigPictureStyle.showBigPictureWhenCollapsed(show);
    }

    public static void setExtras(ContentInfo.Builder builder, Bundle bundle) {
        builder.setExtras(bundle);
    }
}
