// Stand-in for CameraX camera-core (androidx.camera.core, camera device API): only the members this app calls.
// startRecording/stopRecording: the stand-in camera records nothing; stopping writes an empty file and
// reports it saved. Machine-made members used by the renamed code: z (cleared on re-setup), g_2 (camera
// id), x(...) = setupEncoder; f = OutputFileResults, e = OnVideoSavedCallback (a = onVideoSaved),
// g = the saved-callback wrapper (b = the wrapped callback).
package androidx.camera.core;

import android.net.Uri;
import androidx.camera.core.impl.Config;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;

public final class VideoCapture extends ImageOutputUseCase {
    private static final int ERROR_RECORDING_IN_PROGRESS = 3;
    private static final int ERROR_FILE_IO = 4;
    private static final int ERROR_INVALID_CAMERA = 5;

    public Object z;
    public String g_2;

    private OutputFileOptions recordingOptions;
    private Executor recordingExecutor;
    private OnVideoSavedCallback recordingCallback;

    private VideoCapture(Builder builder) {
        super(builder);
    }

    /** Sets the encoder up for camera cameraId; the stand-in has no encoder, so it keeps the id. */
    public void x(String cameraId, Config config) {
        g_2 = cameraId;
    }

    public void startRecording(OutputFileOptions options, Executor executor, OnVideoSavedCallback callback) {
        if (a() == null) {
            executor.execute(() -> callback.onError(ERROR_INVALID_CAMERA, "Not bound to a Camera [" + this + "]", null));
            return;
        }
        synchronized (this) {
            if (recordingOptions != null) {
                executor.execute(() -> callback.onError(ERROR_RECORDING_IN_PROGRESS, "It is still in video recording!", null));
                return;
            }
            recordingOptions = options;
            recordingExecutor = executor;
            recordingCallback = callback;
        }
    }

    /** Ends the recording: the (empty) file is written and reported saved. Does nothing when idle. */
    public void stopRecording() {
        OutputFileOptions options;
        Executor executor;
        OnVideoSavedCallback callback;
        synchronized (this) {
            options = recordingOptions;
            executor = recordingExecutor;
            callback = recordingCallback;
            recordingOptions = null;
            recordingExecutor = null;
            recordingCallback = null;
        }
        if (options == null) {
            return;
        }
        try {
            StandIn.writeEmpty(options.file);
        } catch (IOException e) {
            executor.execute(() -> callback.onError(ERROR_FILE_IO, "Cannot write video file " + options.file, e));
            return;
        }
        Uri saved = Uri.fromFile(options.file);
        executor.execute(() -> callback.onVideoSaved(new OutputFileResults(saved)));
    }

    public interface OnVideoSavedCallback {
        void onVideoSaved(OutputFileResults outputFileResults);

        void onError(int videoCaptureError, String message, Throwable cause);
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

    public static final class OutputFileOptions {
        final File file;

        private OutputFileOptions(File file) {
            this.file = file;
        }

        public static final class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    public static final class Builder extends ImageOutputUseCase.Builder<Builder> {
        public VideoCapture build() {
            return new VideoCapture(this);
        }
    }

    /** OutputFileResults under its machine-made name. */
    public static final class f {
        private final Uri savedUri;

        public f(Uri savedUri) {
            this.savedUri = savedUri;
        }
    }

    /** OnVideoSavedCallback under its machine-made name (a = onVideoSaved). */
    public interface e {
        void a(f results);
    }

    /** The saved-callback wrapper: b = the wrapped callback. */
    public static final class g {
        public final e b;

        public g(e b) {
            this.b = b;
        }
    }
}
