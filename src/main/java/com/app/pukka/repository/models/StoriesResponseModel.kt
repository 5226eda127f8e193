package com.app.pukka.repository.models

/**
 * One page of users' stories.
 */
data class StoriesResponseModel(
    val data: ArrayList<Stories>? = arrayListOf()
)
