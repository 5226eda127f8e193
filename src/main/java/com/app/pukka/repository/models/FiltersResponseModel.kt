/*
 * Response wrapper around FiltersData; data may be null, which is also its default.
 */
package com.app.pukka.repository.models

data class FiltersResponseModel(
    val data: FiltersData? = null
)
