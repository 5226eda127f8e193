package com.app.pukka.repository.models

/**
 * A place suggestion, or a stored recent search (cityName).
 */
data class Prediction(
    val description: String = "",
    val structured_formatting: StructuredFormatting? = null,
    val cityName: String = ""
)
