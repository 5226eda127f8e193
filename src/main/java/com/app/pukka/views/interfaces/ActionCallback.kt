package com.app.pukka.views.interfaces

/**
 * Told when the user accepts a confirmation dialog. Callers use both names; onConfirm hands on to
 * onAction.
 */
interface ActionCallback {
    fun onAction()

    fun onConfirm() = onAction()
}
