/*
 * Top-level body of getViewed, wrapping the page of profile views.
 */
package com.app.pukka.repository.models

data class ViewedResponseModel(
    val data: ViewedData = ViewedData()
)
