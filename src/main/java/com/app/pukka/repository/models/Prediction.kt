package com.app.pukka.repository.models

/**
 * A place suggestion, or a stored recent search (cityName), with the place's map point.
 */
data class Prediction(
    val description: String = "",
    val structured_formatting: StructuredFormatting? = null,
    val cityName: String = "",
    val latitude: Double = 0.0,
    val longitude: Double = 0.0
)
