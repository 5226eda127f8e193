package com.app.pukka.repository.models

data class ReceivedGiftData(
    val gifts: ReceivedGifts = ReceivedGifts()
) {
    /** The page's received gifts, as the rewards list reads them. */
    val earnings: List<RecievedGift>?
        get() = gifts.recievedGifts
}
