// Stand-in for UwMediaPicker's renamed gallery item-click listener (com.anilokcun.uwmediapicker.listener.b).
package com.anilokcun.uwmediapicker.listener

/** Told the adapter position of a tapped gallery item. */
interface b {
    fun a(position: Int)
}
