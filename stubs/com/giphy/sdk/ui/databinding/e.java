// Stand-in for com.giphy.sdk.ui.databinding.e, which this app's code uses as an AES-GCM parameters builder: only the members it calls.
package com.giphy.sdk.ui.databinding;

import java.util.HashMap;
import java.util.Map;
import java.util.Collections;

/** Builds AES-GCM parameters: key size, IV size, tag size and output-prefix variant. */
public final class e {
    private int keySizeBytes;
    private int ivSizeBytes;
    private int tagSizeBytes;

    /** The output-prefix variant. */
    public Object d;

    /** Sets the key size in bytes. */
    public void c(int keySizeBytes) {
        this.keySizeBytes = keySizeBytes;
    }

    /** Uses the standard 12-byte IV. */
    public void b() {
        this.ivSizeBytes = 12;
    }

    /** Uses the standard 16-byte tag. */
    public void d() {
        this.tagSizeBytes = 16;
    }

    /**
     * Builds the parameters: an unmodifiable map with keys "keySizeBytes", "ivSizeBytes",
     * "tagSizeBytes" and "variant".
     */
    public Object e() {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("keySizeBytes", keySizeBytes);
        parameters.put("ivSizeBytes", ivSizeBytes);
        parameters.put("tagSizeBytes", tagSizeBytes);
        parameters.put("variant", d);
        return Collections.unmodifiableMap(parameters);
    }
}
