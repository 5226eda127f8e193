package com.app.pukka.repository.networkrequests

/**
 * The REST client as some screens reach it.
 */
object ApiClientHolder {
    val client: ApiService?
        get() = ApiClient.apiService
}
