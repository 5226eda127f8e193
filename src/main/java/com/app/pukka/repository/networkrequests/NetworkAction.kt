package com.app.pukka.repository.networkrequests

/**
 * What a screen is told of a request: its data, its error text, or whether to show the loader.
 */
sealed class NetworkAction {
    data class Success<T>(val data: T?) : NetworkAction()
    data class Failure(val errorMessage: String) : NetworkAction()
    data class ShowLoader(val flag: Boolean) : NetworkAction()
}
