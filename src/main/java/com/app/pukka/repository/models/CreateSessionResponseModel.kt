/*
 * The session-creation response body, holding its SessionData under data.
 */
package com.app.pukka.repository.models

data class CreateSessionResponseModel(
    val data: SessionData = SessionData()
)
