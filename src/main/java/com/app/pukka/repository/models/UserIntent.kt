package com.app.pukka.repository.models

/**
 * What the payment sheet needs: the Stripe customer, its ephemeral key and the payment intent's
 * client secret.
 */
data class UserIntent(
    val customer: String = "",
    val ephemeralKey: String = "",
    val paymentIntent: String = ""
)
