/*
 * Parcelable record of name, dial_code and code, each defaulting to an empty string.
 */
package com.app.pukka.repository.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Country(  val name: String  = "",
                     val dial_code: String  = "",
                     val code: String  = ""

) : Parcelable
