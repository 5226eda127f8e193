// Stand-in for the Facebook SDK's renamed FacebookSdk (com.facebook.x), which no release holds
// under this name: b() is the application context, c() the app id from the manifest's
// com.facebook.sdk.ApplicationId meta-data (null when the manifest has none).
package com.facebook;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class x {
    private x() {
    }

    public static Context b() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app instanceof Context) {
                return ((Context) app).getApplicationContext();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application context", e);
        }
        throw new IllegalStateException("No application context");
    }

    public static String c() {
        Context context = b();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return null;
            }
            Object id = info.metaData.get("com.facebook.sdk.ApplicationId");
            return id == null ? null : id.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
