// Stand-in for CameraX camera-core internals (androidx.camera.core.impl, machine-made names): only the members this app calls.
// AsyncFunction is CameraX's own name for the step type that futures.d (FutureChain) takes.
package androidx.camera.core.impl.utils.futures;

public interface AsyncFunction<I, O> {
    com.google.common.util.concurrent.a<O> apply(I input) throws Exception;
}
