// Stand-in for the Giphy SDK's com.giphy.sdk.core.models.enums: only the values this app names.
package com.giphy.sdk.core.models.enums

/** Which rendition of a GIF a view shows. */
enum class RenditionType {
    original,
    fixedWidthSmall
}
