// Stand-in for the Giphy SDK's com.giphy.sdk.core.models (GIF data model): only the members this app reads.
package com.giphy.sdk.core.models

/** One GIPHY item. */
class Media(
    val id: String,
    val url: String = "",
    val images: Images = Images()
)

/** The renditions of a [Media]. */
class Images(val original: Image? = null)

/** One rendition of a [Media]. */
class Image(val gifUrl: String? = null)
