package com.app.pukka.repository.models

import com.app.pukka.repository.models.model.UsersList

/**
 * The users the logged-in user has marked as favourites.
 */
data class FavouritesResponseModel(
    val data: List<UsersList> = arrayListOf()
)
