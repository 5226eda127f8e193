/*
 * Computes one scale for a child view inside a FrameLayout by taking the parent-to-child ratio on
 * each axis, using the child's rotated and scaled size, and letting the caller's calculator choose
 * one value from the two ratios.
 */
package androidx.camera.view.preview.transform;

import android.view.View;
import android.widget.FrameLayout;

public final class b {
    public interface a {
        float a(float frameToPreviewScaleX, float frameToPreviewScaleY);
    }

    public static androidx.camera.view.preview.transform.transformation.a a(FrameLayout parent, View child, a calculator) {
        // A zero width or height would divide by zero, so scale 1 is returned until layout has
        // given both views a size.
        if (parent.getWidth() == 0 || parent.getHeight() == 0 || child.getWidth() == 0 || child.getHeight() == 0) {
            return new androidx.camera.view.preview.transform.transformation.a(1.0f);
        }
        int rotationDegrees = (int) androidx.camera.core.impl.utils.c.y(child);
        // Width and height swap when the child is turned by 90 or 270 degrees.
        float width = rotationDegrees != 0 && rotationDegrees != 180 ? child.getHeight() * child.getScaleY() : child.getWidth() * child.getScaleX();
        float height = rotationDegrees != 0 && rotationDegrees != 180 ? child.getWidth() * child.getScaleX() : child.getHeight() * child.getScaleY();
        // Example: parent 1080x1920 and child 960x540 turned 90 degrees at scale 1 give 1080/540 =
        // 2 and 1920/960 = 2.
        return new androidx.camera.view.preview.transform.transformation.a(calculator.a(parent.getWidth() / width, parent.getHeight() / height));
    }
}
