// Stand-in for CameraX camera-core (androidx.camera.core, camera device API): only the members this app calls.
// Package-private helpers shared by the stand-in use cases (not part of the CameraX API).
package androidx.camera.core;

import android.graphics.Bitmap;
import android.view.Surface;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

final class StandIn {
    private StandIn() {
    }

    /** The stand-in camera's picture: a 2x2 grey JPEG written to file. */
    static void writeJpeg(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF808080);
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("JPEG encoding failed for " + file);
            }
        } finally {
            bitmap.recycle();
        }
    }

    /** The stand-in camera's video: an empty file. */
    static void writeEmpty(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        new FileOutputStream(file).close();
    }

    /** Surface.ROTATION_0..270 in degrees. */
    static int degrees(int rotation) {
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
