package com.app.pukka.repository.models

/**
 * A request's error, as a string resource or as the server's own text.
 */
data class RetrofitErrorMessage(
    val errorResId: Int? = null,
    val message: String? = null
) {
    val errorMessage: String?
        get() = message
}
