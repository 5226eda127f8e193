/*
 * Response wrapper listing favourite users; data defaults to an empty list.
 */
package com.app.pukka.repository.models

data class FavouriteUsersResponseModel(
    val data: List<FavouriteUser> = arrayListOf()
)
