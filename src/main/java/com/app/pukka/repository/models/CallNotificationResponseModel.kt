/*
 * Holds a call notification's fields as a Parcelable value generated by @Parcelize; every field
 * has a default, so an instance can be built with no arguments.
 */
package com.app.pukka.repository.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CallNotificationResponseModel(
    val callType: Int=0,
    val name: String="",
    val displayName: String="",
    val sessionId: String="",
    val publisherId: String="",
    val count: String="0",
    val COUNT: Int=0,
    val giftCount : String="0",
    val image: List<String>? = arrayListOf(),
    val images: List<String>? = arrayListOf(),
    val userChat: Chat = Chat()
): Parcelable
