package com.app.pukka.repository.networkrequests

import retrofit2.Response

/**
 * A [ResponseCallback] whose response handling is named `n`.
 */
interface b : ResponseCallback {
    fun n(response: Response<*>)

    override fun onResponse(response: Response<*>) = n(response)
}
