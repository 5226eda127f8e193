package com.app.pukka.repository.models

/**
 * The event form as sent to create or edit an event. Dates and times are server timestamps
 * ("yyyy-MM-dd'T'HH:mm:ss"); images are uploaded file names or addresses.
 */
data class EventRequestModel(
    val name: String = "",
    val email: String = "",
    val phoneNo: String = "",
    val title: String = "",
    val description: String = "",
    val city: String = "",
    val venue: String = "",
    val street: String = "",
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val startDate: String = "",
    val endDate: String = "",
    val startTime: String = "",
    val endTime: String = "",
    val websiteLink: String = "",
    val instaLink: String = "",
    val images: List<String> = arrayListOf()
)
