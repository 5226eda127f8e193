package com.app.pukka.utils

import android.content.DialogInterface

/**
 * Asks again for the permissions once the user has read why they are needed.
 */
class RationaleListener(private val helper: PermissionHelper) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        helper.requestPermissions()
    }
}
