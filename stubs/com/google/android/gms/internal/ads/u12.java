// Stand-in for com.google.android.gms.internal.ads.u12, the AES-GCM proto serialization helper: the
// static field a is its parser instance and the static method a maps an output prefix type to the key
// variant name. Java, because the field and the method share the name a.
package com.google.android.gms.internal.ads;

import java.security.GeneralSecurityException;

public final class u12 {
    public static final u12 a = new u12();

    private u12() {
    }

    public static Object a(f82 type) throws GeneralSecurityException {
        if (type == f82.RAW) {
            return "NO_PREFIX";
        }
        throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + type);
    }
}
