package com.app.pukka.views.interfaces

/**
 * Told when the user accepts a confirmation dialog.
 */
interface ConfirmCallback {
    fun onConfirm()
}
