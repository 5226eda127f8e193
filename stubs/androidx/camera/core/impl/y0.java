// Stand-in for CameraX camera-core internals (androidx.camera.core.impl, machine-made names): only the members this app calls.
// y0 = MutableOptionsBundle.
package androidx.camera.core.impl;

public class y0 extends b1 {
    protected y0() {
    }

    /** MutableOptionsBundle.create: an empty bundle. */
    public static y0 A() {
        return new y0();
    }

    /** insertOption: stores value under option, replacing an earlier value. */
    public <T> void D(Config.Option<T> option, T value) {
        options.put(option, value);
    }
}
