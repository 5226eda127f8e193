// Stand-in for CameraX camera-core (androidx.camera.core, camera device API): only the members this app calls.
// o = CameraSelector under its machine-made name, built from camera filters.
package androidx.camera.core;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public final class o {
    private final List<n> filters;

    public o(LinkedHashSet<n> filters) {
        this.filters = new ArrayList<>(filters);
    }

    @Override
    public String toString() {
        return "CameraSelector" + filters;
    }
}
