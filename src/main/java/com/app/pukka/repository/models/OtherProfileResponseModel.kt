/*
 * Body of getUserProfile and getMyProfile; data stays null when absent.
 */
package com.app.pukka.repository.models

data class OtherProfileResponseModel(
    val data: Data? = null
)
