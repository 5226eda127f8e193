/*
 * Marks a RenderNode as having overlapping rendering and returns whether the value changed.
 */
package androidx.compose.ui.graphics;

import android.graphics.RenderNode;

public final class Api29Impl8 {
    public static boolean setHasOverlappingRendering(RenderNode renderNode) {
        return renderNode.setHasOverlappingRendering(true);
    }
}
