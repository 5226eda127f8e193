/*
 * Groups a list of Coin records with a total that defaults to zero.
 */
package com.app.pukka.repository.models

data class CoinsData(
    val coins: List<Coin>,
    val totalCoins: Int=0
)
