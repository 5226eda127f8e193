// Stand-in for Google Play services' IObjectWrapper (com.google.android.gms.dynamic.b) and its Stub
// (b.a), whose H(binder) = asInterface: a binder already holding a b is returned as is, any other
// binder is wrapped, and null gives null.
package com.google.android.gms.dynamic;

import android.os.IBinder;
import android.os.IInterface;

public interface b extends IInterface {
    abstract class a extends android.os.Binder implements b {
        private static final String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

        public static b H(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof b) {
                return (b) local;
            }
            return () -> binder;
        }
    }
}
