/*
 * Body of login and updateProfile: the token, new-user flag and user.
 */
package com.app.pukka.repository.models

data class LoginResponseModel(
    val data: LoginData = LoginData()
)
