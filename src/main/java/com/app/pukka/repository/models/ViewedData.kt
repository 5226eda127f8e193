/*
 * Wraps one page of profile views in getViewed's answer.
 */
package com.app.pukka.repository.models

data class ViewedData(
    val views: ViewsPage = ViewsPage()
)
