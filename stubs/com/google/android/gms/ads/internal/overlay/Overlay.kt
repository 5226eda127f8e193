// Stand-in for com.google.android.gms.ads.internal.overlay: AdOverlayInfoParcel (the fields the code
// reads) and a, the overlay launcher. No ad exists here, so the launcher opens nothing.
package com.google.android.gms.ads.internal.overlay

import android.app.Activity
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.internal.ads.bo0

class AdOverlayInfoParcel : Parcelable {
    /** Overlay type. */
    @JvmField var H: Int = 0
    @JvmField var c_3: Any? = null
    @JvmField var b_3: ClickListener? = null
    @JvmField var V1: bo0? = null
    @JvmField var d: ActivityProvider = ActivityProvider { null }
    /** Launcher info. */
    @JvmField var a_4: LauncherInfo? = null
    @JvmField var y: Any? = null
    /** Version info; d = use the client jar. */
    @JvmField var L: VersionInfo = VersionInfo(false)

    fun interface ClickListener {
        fun onAdClicked()
    }

    fun interface ActivityProvider {
        fun zzi(): Activity?
    }

    class LauncherInfo(@JvmField val B: Boolean, @JvmField val y: Any?)

    class VersionInfo(@JvmField val d: Boolean)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(H)
        dest.writeInt(if (L.d) 1 else 0)
    }
}

class a {
    companion object {
        @JvmStatic
        fun b(context: Context, launcherInfo: AdOverlayInfoParcel.LauncherInfo?, target: Any?, listener: Any?) {
        }
    }
}
