// Stand-in for CameraX camera-core internals (androidx.camera.core.impl, machine-made names): only the members this app calls.
// b1 = OptionsBundle.
package androidx.camera.core.impl;

import java.util.LinkedHashMap;
import java.util.Map;

public class b1 implements Config {
    final Map<Config.Option<?>, Object> options = new LinkedHashMap<>();

    protected b1() {
    }

    /** OptionsBundle.from: a copy of the options in source. */
    public static b1 z(Config source) {
        b1 copy = new b1();
        if (source instanceof b1) {
            copy.options.putAll(((b1) source).options);
        }
        return copy;
    }
}
