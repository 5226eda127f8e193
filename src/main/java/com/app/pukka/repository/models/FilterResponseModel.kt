/*
 * Wraps the FilterData categories response; data is nullable and defaults to null.
 */
package com.app.pukka.repository.models

data class FilterResponseModel(
    val data: FilterData? = null
)
