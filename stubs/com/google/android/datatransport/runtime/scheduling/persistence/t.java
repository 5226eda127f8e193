// Stand-in for datatransport's SQLiteEventStore under its short name
// (com.google.android.datatransport.runtime.scheduling.persistence.t): q = its encoding name, a = its
// Function, m(count, reason, logSource) = record dropped events (there is no event database here).
// Java, so Function implementations may choose their parameters' nullability.
package com.google.android.datatransport.runtime.scheduling.persistence;

import com.google.android.datatransport.runtime.firebase.transport.c;

public class t {
    public static final String q = "proto";

    public interface a<T, U> {
        U apply(T input);
    }

    public void m(long count, c.a reason, String logSource) {
    }

    /** The same, for a caller that passes the count as an int. */
    public void m(int count, c.a reason, String logSource) {
        m((long) count, reason, logSource);
    }
}
