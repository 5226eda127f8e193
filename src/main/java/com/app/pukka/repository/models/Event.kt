/*
 * Holds one event's details as plain fields with hand-written Java-style getters. @JvmField is
 * what lets those getters exist: a normal Kotlin property would generate its own getName() and
 * clash with the one declared below.
 */
package com.app.pukka.repository.models

/**
 * An event. Dates and times are server timestamps ("yyyy-MM-dd'T'HH:mm:ss"). Callers read the
 * fields both as properties and through getters, so the fields are plain JVM fields.
 */
data class Event(
    @JvmField val _id: String = "",
    @JvmField val name: String = "",
    @JvmField val email: String = "",
    @JvmField val phoneNo: String = "",
    @JvmField val title: String = "",
    @JvmField val description: String = "",
    @JvmField val city: String = "",
    @JvmField val venue: String = "",
    @JvmField val address: EventAddress = EventAddress(),
    @JvmField val startDate: String = "",
    @JvmField val endDate: String = "",
    @JvmField val startTime: String = "",
    @JvmField val endTime: String = "",
    @JvmField val websiteLink: String = "",
    @JvmField val instaLink: String = "",
    @JvmField val images: List<String>? = arrayListOf(),
    @JvmField val isInterested: Boolean = false
) {
    /**
     * Only _id and isInterested have no getter, so from Java those two are reachable only as
     * fields.
     */
    fun getName(): String = name
    fun getEmail(): String = email
    fun getPhoneNo(): String = phoneNo
    fun getTitle(): String = title
    fun getDescription(): String = description
    fun getCity(): String = city
    fun getVenue(): String = venue
    /**
     * Returns the nested address, whose loc holds the map coordinates.
     */
    fun getAddress(): EventAddress = address
    fun getStartDate(): String = startDate
    fun getEndDate(): String = endDate
    fun getStartTime(): String = startTime
    fun getEndTime(): String = endTime
    fun getWebsiteLink(): String = websiteLink
    fun getInstaLink(): String = instaLink
    /**
     * Returns the nullable list itself, so a caller gets null when the event has no images.
     */
    fun getImages(): List<String>? = images
}
