// Stand-in for the Giphy UI SDK's com.giphy.sdk.ui.pagination (NetworkState `b`, retry holder `d`, machine-renamed): only the members this app uses.
package com.giphy.sdk.ui.pagination

/** NetworkState: the loading state of a GIF grid. */
enum class b {
    d,
    e_3,
    f
}

/** Holds the retry action [a_4] of a failed page load. */
class d(@JvmField val a_4: () -> Unit)
