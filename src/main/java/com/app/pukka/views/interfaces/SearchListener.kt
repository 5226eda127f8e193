package com.app.pukka.views.interfaces

import com.app.pukka.repository.models.Prediction
import com.app.pukka.repository.models.model.UsersList

/**
 * A search screen's picks: a user from the user results, or a place from the place suggestions
 * or recent places. onPredictionClicked hands on to onPredictionSelected.
 */
interface SearchListener {
    fun onUserSelected(user: UsersList)

    fun onPredictionSelected(prediction: Prediction)

    fun onPredictionClicked(prediction: Prediction) = onPredictionSelected(prediction)
}
