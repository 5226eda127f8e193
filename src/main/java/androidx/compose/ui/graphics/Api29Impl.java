/*
 * Wrappers for API 29 calls: a view's transition visibility, a RenderNode's alpha and outline
 * clipping, and the audio capture policy.
 */
package androidx.compose.ui.graphics;

import android.graphics.RenderNode;
import android.media.AudioAttributes;
import android.view.View;

public final class Api29Impl {
    /**
     * The visibility comes before the view here, unlike the other wrappers, which take their
     * target first.
     */
    public static void setTransitionVisibility(int visibility, View view) {
        view.setTransitionVisibility(visibility);
    }

    public static void setAlpha(RenderNode renderNode, float alpha) {
        renderNode.setAlpha(alpha);
    }

    public static void setClipToOutline(RenderNode renderNode, boolean clipToOutline) {
        renderNode.setClipToOutline(clipToOutline);
    }

    public static void setAllowedCapturePolicy(AudioAttributes.Builder builder, int capturePolicy) {
        builder.setAllowedCapturePolicy(capturePolicy);
    }
}
