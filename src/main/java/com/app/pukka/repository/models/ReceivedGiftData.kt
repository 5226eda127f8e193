package com.app.pukka.repository.models

data class ReceivedGiftData(
    val gifts: ReceivedGifts = ReceivedGifts()
)
