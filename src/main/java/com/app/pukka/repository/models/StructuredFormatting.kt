/*
 * Part of a place suggestion; secondary_text is its second line, possibly null.
 */
package com.app.pukka.repository.models

data class StructuredFormatting(
    val secondary_text: String? = null
)
