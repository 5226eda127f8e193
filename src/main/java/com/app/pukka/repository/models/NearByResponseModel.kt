/*
 * Body of getNearByUsers: one page of nearby users and likes left.
 */
package com.app.pukka.repository.models

data class NearByResponseModel(
    val data: NearByData = NearByData()
)
