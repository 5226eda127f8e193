/*
 * Wraps CoinsData with a message and status code, none of them defaulted.
 */
package com.app.pukka.repository.models

data class CoinsResponseModel(
    val data: CoinsData,
    val message: String,
    val statusCode: Int
)
