// Stand-in for the Giphy SDK's com.giphy.sdk.core.network.response: only the members this app reads.
package com.giphy.sdk.core.network.response

import com.giphy.sdk.core.models.Media

/** The answer to a single-GIF request. */
class MediaResponse(val data: Media?)
