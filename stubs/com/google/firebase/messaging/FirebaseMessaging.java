// Stand-in for Firebase Messaging's FirebaseMessaging (com.google.firebase.messaging): the fields the
// code reads (d = context, g = auto-init state, a_4 = the app) and d() = sync. There is no messaging
// transport here, so d() has nothing to sync. Java, because the field d and the method d() share a name.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class FirebaseMessaging {
    public final Context d;
    public final a g;
    public final App a_4;

    public FirebaseMessaging(Context context, App app) {
        d = context;
        a_4 = app;
        g = new a(this);
    }

    /** Starts a token sync if one is due; without a transport none is. */
    public void d() {
    }

    /** The Firebase app: g() = whether data collection is on by default. */
    public static class App {
        private final boolean dataCollectionDefaultEnabled;

        public App(boolean dataCollectionDefaultEnabled) {
            this.dataCollectionDefaultEnabled = dataCollectionDefaultEnabled;
        }

        public boolean g() {
            return dataCollectionDefaultEnabled;
        }
    }

    /**
     * Auto-init state: a() reads the setting once, c is it (null when neither the "auto_init"
     * preference nor the "firebase_messaging_auto_init_enabled" manifest meta-data sets it).
     */
    public static class a {
        public final FirebaseMessaging this$0;
        public Boolean c;
        private boolean initialized;

        a(FirebaseMessaging outer) {
            this$0 = outer;
        }

        public synchronized void a() {
            if (initialized) {
                return;
            }
            initialized = true;
            Context context = this$0.d;
            SharedPreferences preferences =
                    context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
            if (preferences.contains("auto_init")) {
                c = preferences.getBoolean("auto_init", false);
                return;
            }
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null && info.metaData.containsKey("firebase_messaging_auto_init_enabled")) {
                    c = info.metaData.getBoolean("firebase_messaging_auto_init_enabled");
                }
            } catch (PackageManager.NameNotFoundException ignored) {
                // No manifest setting.
            }
        }
    }
}
