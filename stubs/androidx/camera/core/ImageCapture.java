// Stand-in for CameraX camera-core (androidx.camera.core, camera device API): only the members this app calls.
// takePicture: the stand-in camera writes a 2x2 JPEG to the output file and reports it saved.
package androidx.camera.core;

import android.net.Uri;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;

/**
 * In this stub the capture mode and target rotation leave the saved file unchanged, whereas
 * CameraX uses them to tune capture and set the photo's orientation.
 */
public final class ImageCapture extends ImageOutputUseCase {
    public static final int CAPTURE_MODE_MINIMIZE_LATENCY = 1;

    private static final int ERROR_FILE_IO = 1;
    private static final int ERROR_INVALID_CAMERA = 4;

    private final int captureMode;

    private ImageCapture(Builder builder) {
        super(builder);
        captureMode = builder.captureMode;
    }

    public int getTargetRotation() {
        return targetRotation;
    }

    public void setTargetRotation(int rotation) {
        targetRotation = rotation;
    }

    public void takePicture(OutputFileOptions options, Executor executor, OnImageSavedCallback callback) {
        if (a() == null) {
            executor.execute(() -> callback.onError(
                    new ImageCaptureException(ERROR_INVALID_CAMERA, "Not bound to a valid Camera [" + this + "]", null)));
            return;
        }
        try {
            StandIn.writeJpeg(options.file);
        } catch (IOException e) {
            executor.execute(() -> callback.onError(
                    new ImageCaptureException(ERROR_FILE_IO, "Cannot save capture result to specified location", e)));
            return;
        }
        Uri saved = Uri.fromFile(options.file);
        executor.execute(() -> callback.onImageSaved(new OutputFileResults(saved)));
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    public static final class OutputFileResults {
        private final Uri savedUri;

        OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }

        public Uri getSavedUri() {
            return savedUri;
        }
    }

    public static final class Metadata {
        private boolean reversedHorizontal;

        public boolean isReversedHorizontal() {
            return reversedHorizontal;
        }

        /**
         * The mirroring flag is carried but never applied here; CameraX flips the saved picture
         * when it is set.
         */
        public void setReversedHorizontal(boolean reversedHorizontal) {
            this.reversedHorizontal = reversedHorizontal;
        }
    }

    public static final class OutputFileOptions {
        final File file;
        final Metadata metadata;

        private OutputFileOptions(File file, Metadata metadata) {
            this.file = file;
            this.metadata = metadata;
        }

        public static final class Builder {
            private final File file;
            private Metadata metadata = new Metadata();

            public Builder(File file) {
                this.file = file;
            }

            public Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file, metadata);
            }
        }
    }

    public static final class Builder extends ImageOutputUseCase.Builder<Builder> {
        private int captureMode;

        public Builder setCaptureMode(int captureMode) {
            this.captureMode = captureMode;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(this);
        }
    }
}
