/*
 * Wrappers for API 29 calls: a RenderNode's X rotation and Y scale, and binding a service with an
 * Executor.
 */
package androidx.compose.ui.graphics;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.RenderNode;

import java.util.concurrent.Executor;

public final class Api29Impl11 {
    public static void setRotationX(RenderNode renderNode, float rotationX) {
        renderNode.setRotationX(rotationX);
    }

    /**
     * Flags come first here, but they are passed in the platform's order; connection callbacks run
     * on the executor, and the result tells whether binding started.
     */
    public static boolean bindService(int flags, Context context, Intent intent, ServiceConnection serviceConnection, Executor executor) {
        return context.bindService(intent, flags, executor, serviceConnection);
    }

    public static void setScaleY(RenderNode renderNode, float scaleY) {
        renderNode.setScaleY(scaleY);
    }
}
