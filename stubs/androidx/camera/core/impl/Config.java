// Stand-in for CameraX camera-core internals (androidx.camera.core.impl, machine-made names): only the members this app calls.
// Config is CameraX's own name for the option-bag type; the renamed callers pass it around unnamed.
package androidx.camera.core.impl;

public interface Config {
    /** A typed key of a Config. Two options with the same id are the same option. */
    final class Option<T> {
        private final String id;

        private Option(String id) {
            this.id = id;
        }

        public static <T> Option<T> create(String id) {
            return new Option<>(id);
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Option && ((Option<?>) other).id.equals(id);
        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }

        @Override
        public String toString() {
            return "Option(" + id + ")";
        }
    }
}
