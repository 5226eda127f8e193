// Stand-in for Compose runtime names (machine-made): g = Composer (q = end a group keyed by the
// int), z1 = a composition scope. Only what the app's copied compose helpers call.
package androidx.compose.runtime

interface g {
    fun q(key: Int)
}

interface z1
