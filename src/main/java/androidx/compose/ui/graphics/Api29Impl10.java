/*
 * Sets the X pivot around which a RenderNode rotates and scales.
 */
package androidx.compose.ui.graphics;

import android.graphics.RenderNode;

public final class Api29Impl10 {
    public static void setPivotX(RenderNode renderNode, float pivotX) {
        renderNode.setPivotX(pivotX);
    }
}
