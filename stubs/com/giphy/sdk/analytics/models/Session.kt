// Stand-in for the Giphy SDK's com.giphy.sdk.analytics.models: only the names this app uses.
package com.giphy.sdk.analytics.models

/** One analytics session (compared by identity). */
class Session
