package com.app.pukka.repository.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A gift: its picture is the drawable named imageName. isCustomTip marks the custom-tip entry of
 * the gift list, which has no picture or fixed value.
 */
@Parcelize
data class Gift(
    val _id: String = "",
    val name: String = "",
    val imageName: String = "",
    val coinsAmount: Int = 0,
    val gemsAmount: Int = 0,
    val isCustomTip: Boolean = false
) : Parcelable
