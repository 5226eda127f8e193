/*
 * Top-level body of getLikes, wrapping the page of likes.
 */
package com.app.pukka.repository.models

data class LikesResponseModel(
    val data: LikesData = LikesData()
)
