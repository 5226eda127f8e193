/*
 * Holds a preview scale type, starting at the FILL_CENTER default.
 */
package androidx.camera.view.preview.transform;

import androidx.camera.view.PreviewView;

public final class a {
    public static final PreviewView.d b = PreviewView.d.FILL_CENTER;
    public PreviewView.d a = b;
}
