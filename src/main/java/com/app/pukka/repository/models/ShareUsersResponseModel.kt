package com.app.pukka.repository.models

import com.app.pukka.repository.models.model.UsersList

/**
 * The users a story can be sent to.
 */
data class ShareUsersResponseModel(
    val data: ArrayList<UsersList>? = arrayListOf()
)
