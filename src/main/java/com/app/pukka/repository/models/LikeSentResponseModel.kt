/*
 * Wraps the likes left after a like sent from the nearby grid.
 */
package com.app.pukka.repository.models

data class LikeSentResponseModel(
    val data: LikeSentData = LikeSentData()
)
