/*
 * Body of searchUsers; data holds the matching users and may be null.
 */
package com.app.pukka.repository.models

import com.app.pukka.repository.models.model.UsersList

data class SearchUsersResponseModel(
    val data: List<UsersList>? = arrayListOf()
)
