package com.app.pukka.repository.models

/**
 * A login's result: the session token, and the user. isNewUser is true until the user has given
 * a date of birth.
 */
data class LoginData(
    val token: String = "",
    val isNewUser: Boolean = false,
    val user: UserDetail = UserDetail()
)
