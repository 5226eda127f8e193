/*
 * Wrappers for API 31 builder setters: the stream source of playback metrics and the flags of a
 * ContentInfo.
 */
package androidx.compose.foundation.gestures;

import android.media.metrics.PlaybackMetrics;
import android.view.ContentInfo;

public final class Api31Impl2 {
    public static void setStreamSource(PlaybackMetrics.Builder builder, int streamSource) {
        builder.setStreamSource(streamSource);
    }

    public static void setFlags(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }
}
