// Stand-in for com.google.android.gms.cloudmessaging.c (Cloud Messaging RPC): only its static
// request counter h, which the code reads.
package com.google.android.gms.cloudmessaging

class c private constructor() {
    companion object {
        @JvmField
        var h: Int = 0
    }
}
