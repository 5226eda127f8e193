// Stand-in for the Google Maps SDK (com.google.android.gms.maps): a MapView that is a plain
// FrameLayout, and f, the wrapper that getMapAsync hands to the map delegate. No map engine exists
// here, so the map delegate is never created: getMapAsync callers stay queued in `a_4.i` and lifecycle
// steps never run.
package com.google.android.gms.maps

import android.content.Context
import android.os.Bundle
import android.os.RemoteException
import android.util.AttributeSet
import android.widget.FrameLayout

open class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** The view's lifecycle helper. */
    @JvmField
    val a_4: LifecycleHelper = LifecycleHelper()

    /** onCreate: there is no map engine to create the map delegate. */
    fun a(savedInstanceState: Bundle?) {}

    class LifecycleHelper {
        /** The created map delegate; stays null without a map engine. */
        @JvmField
        var a: CreatedDelegate? = null

        /** getMapAsync callers waiting for the delegate. */
        @JvmField
        val i: MutableList<Any> = ArrayList()

        /** Runs a lifecycle step once the delegate exists, which here it never does. */
        fun b(savedState: Bundle?, step: com.google.android.gms.dynamic.g) {}
    }

    class CreatedDelegate(@JvmField val b: MapDelegate)

    interface MapDelegate {
        /** getMapAsync. */
        @Throws(RemoteException::class)
        fun x0(callback: f)
    }
}

/** Wraps the caller's OnMapReadyCallback for the map delegate. */
class f(@JvmField val a: Any)

/** GoogleMap: the map a MapView hands to its OnMapReadyCallback. */
class GoogleMap

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}
