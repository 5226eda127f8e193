// Stand-in for datatransport's SQLiteEventStore under its short name
// (com.google.android.datatransport.runtime.scheduling.persistence.t): q = its encoding name, a = its
// Function, m(count, reason, logSource) = recordLogEventDropped, added up in memory per log source and
// reason (dropped, as its log_event_dropped table keeps them; there is no event database here).
// Java, so Function implementations may choose their parameters' nullability.
package com.google.android.datatransport.runtime.scheduling.persistence;

import com.google.android.datatransport.runtime.firebase.transport.c;
import java.util.LinkedHashMap;
import java.util.Map;

public class t {
    public static final String q = "proto";

    public interface a<T, U> {
        U apply(T input);
    }

    public final Map<String, Map<c.a, Long>> dropped = new LinkedHashMap<>();

    public void m(long count, c.a reason, String logSource) {
        dropped.computeIfAbsent(logSource, source -> new LinkedHashMap<>()).merge(reason, count, Long::sum);
    }

    /** The same, for a caller that passes the count as an int. */
    public void m(int count, c.a reason, String logSource) {
        m((long) count, reason, logSource);
    }
}
