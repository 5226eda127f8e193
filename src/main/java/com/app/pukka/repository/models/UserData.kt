package com.app.pukka.repository.models

/**
 * The logged-in user as the app keeps it (PreferenceStore "userData"): the server's user record.
 */
data class UserData(
    val user: UserDetail = UserDetail()
)

/**
 * The logged-in user's own record. isPremium comes from the server and gates premium features.
 */
data class UserDetail(
    val _id: String = "",
    val displayName: String = "",
    val images: List<String>? = arrayListOf(),
    val online: Boolean = false,
    val isPremium: Boolean = false,
    val isSound: Boolean = true
)
