package com.app.pukka.repository.models

/**
 * A like of the user's profile. isDoubleTap marks a like made by double tapping the profile;
 * createdAt is "yyyy-MM-dd'T'HH:mm:ss".
 */
data class Like(
    val _id: String = "",
    val likedBy: LikedBy = LikedBy(),
    val isViewed: Boolean = false,
    val isDoubleTap: Boolean = false,
    val isFavourite: Boolean = false,
    val createdAt: String = ""
)
