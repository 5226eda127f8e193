/*
 * The sender of a message, a message like or a stream gift: id, name, photos, online state.
 */
package com.app.pukka.repository.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SenderId(
    val _id: String = "",
    val displayName: String = "",
    val images: List<String>? = arrayListOf(),
    val online: Boolean = false
) : Parcelable
