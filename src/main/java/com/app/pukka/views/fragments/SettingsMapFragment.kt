package com.app.pukka.views.fragments

import android.os.Bundle
import android.view.View
import androidx.camera.camera2.internal.TaskRunnable9
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback

/**
 * A map in the settings. The map view is created, asked for its map and resumed on the next frame.
 */
class SettingsMapFragment : BackNavFragment(), OnMapReadyCallback {

    private var googleMap: GoogleMap? = null

    override val layoutId: Int
        get() = R.layout.fragment_settings_map

    override fun onSetup(savedInstanceState: Bundle?) {
        requireView().post(TaskRunnable9(2, this, savedInstanceState))
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
    }

    fun setMapView() {
        findCachedViewById(ViewIds.fgGoogleMap)?.visibility = View.VISIBLE
    }
}
