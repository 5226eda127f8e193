// Stand-in for the Giphy SDK's com.giphy.sdk.analytics.models.enums: only the values this app names.
package com.giphy.sdk.analytics.models.enums

/** A user action on a GIF, as reported to analytics. */
enum class ActionType {
    SENT
}
