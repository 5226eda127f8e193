/*
 * The Instagram user id the server returns for a login page's code.
 */
package com.app.pukka.repository.models

data class InstagramCodeResponseModel(
    val user_id: String = ""
)
