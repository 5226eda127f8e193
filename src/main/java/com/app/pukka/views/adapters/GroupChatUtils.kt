package com.app.pukka.views.adapters

import android.content.res.Resources

/** The extra under which the group chat hands back the id of a sender to open. */
const val SENDER_ID_STRING = "userId"

/** This many dp in pixels, at the screen's density. */
fun Int.dpToPx(): Float = this * Resources.getSystem().displayMetrics.density
