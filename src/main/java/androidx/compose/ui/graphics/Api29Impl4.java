/*
 * Sets a RenderNode's horizontal scale around its pivot.
 */
package androidx.compose.ui.graphics;

import android.graphics.RenderNode;

public final class Api29Impl4 {
    public static void setScaleX(RenderNode renderNode, float scaleX) {
        renderNode.setScaleX(scaleX);
    }
}
