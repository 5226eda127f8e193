// Stand-in for datatransport's TransportContext (com.google.android.datatransport.runtime.s) and its
// builder s.a: b(name) = backend name, field b = extras, c(priority) = priority, a() = build. Java,
// because the builder's field b and method b share a name.
package com.google.android.datatransport.runtime;

import com.google.android.datatransport.Priority;
import java.util.Arrays;
import java.util.Objects;

/**
 * Holds a backend name, a priority and optional extras, and compares them by value, with extras
 * compared by content; builder a needs a backend name and a priority before a() builds one.
 */
public final class s {
    private final String backendName;
    private final byte[] extras;
    private final Priority priority;

    private s(String backendName, byte[] extras, Priority priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof s)) {
            return false;
        }
        s that = (s) other;
        return backendName.equals(that.backendName) && Arrays.equals(extras, that.extras)
                && priority == that.priority;
    }

    @Override
    public int hashCode() {
        return Objects.hash(backendName, Arrays.hashCode(extras), priority);
    }

    @Override
    public String toString() {
        return "TransportContext(" + backendName + ", " + priority + ", "
                + (extras == null ? "" : android.util.Base64.encodeToString(extras, android.util.Base64.NO_WRAP)) + ")";
    }

    public static final class a {
        private String backendName;
        private Priority priority;
        public byte[] b;

        public a b(String name) {
            if (name == null) {
                throw new NullPointerException("Null backendName");
            }
            backendName = name;
            return this;
        }

        public a c(Priority value) {
            if (value == null) {
                throw new NullPointerException("Null priority");
            }
            priority = value;
            return this;
        }

        public s a() {
            if (backendName == null || priority == null) {
                throw new IllegalStateException("Missing required properties: backendName and priority");
            }
            return new s(backendName, b, priority);
        }
    }
}
