package com.app.pukka.repository.models

/**
 * The users interested in an event.
 */
data class InterestedUsersResponseModel(
    val data: List<InterestedUser> = arrayListOf()
)
