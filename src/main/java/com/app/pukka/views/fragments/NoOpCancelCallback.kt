/*
 * Media picker cancel callback that does nothing when the user cancels the selection.
 */
package com.app.pukka.views.fragments

internal object NoOpCancelCallback : () -> Unit  {
    override fun invoke() {

    }
}
