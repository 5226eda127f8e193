package com.app.pukka.repository.models

/** A new group: its name and the ids of the users to make its members (the creator is its admin). */
data class CreateGroupRequestModel(
    val groupName: String = "",
    val members: List<String> = arrayListOf()
)
