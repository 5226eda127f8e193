// Stand-in for Google Play services' com.google.android.gms.common.api.Status: a status code, its
// message (b) and an optional resolution (d). Java, so callers read the fields without null checks.
package com.google.android.gms.common.api;

import android.app.PendingIntent;

public final class Status {
    public final int a;
    public final String b;
    public final PendingIntent d;

    public Status(int code, String message, PendingIntent resolution) {
        a = code;
        b = message;
        d = resolution;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + a + ", message=" + b + "}";
    }
}
