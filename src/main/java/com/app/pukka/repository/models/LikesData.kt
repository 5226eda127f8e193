/*
 * Wraps one page of likes inside the likes endpoint's answer.
 */
package com.app.pukka.repository.models

data class LikesData(
    val likes: LikesPage = LikesPage()
)
