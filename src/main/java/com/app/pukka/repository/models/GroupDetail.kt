/*
 * A group's member list, as the group detail endpoint returns it.
 */
package com.app.pukka.repository.models

import com.app.pukka.repository.models.model.UsersList

data class GroupDetail(
    val members: List<UsersList> = arrayListOf()
)
