/*
 * Holds an int selector and two untyped arguments, and run() casts them to the types its branch
 * needs. Branches 0 and 1 work on camera objects and report through an optional completer: 0
 * submits one AE precapture request, and 1 moves the camera toward RELEASING according to its
 * current state. The other branches hand the pair to Google Maps, Giphy, ExoPlayer, Firebase
 * provider or OpenTok session code. Kind 6 has no branch, so it falls through to the last branch
 * along with every other unlisted value.
 */
package androidx.camera.camera2.internal

import android.hardware.camera2.CaptureRequest
import android.os.Bundle
import android.os.RemoteException
import com.app.pukka.ViewIds
import com.app.pukka.views.fragments.SettingsMapFragment
import com.google.android.gms.maps.MapView
import com.opentok.android.Connection
import com.opentok.android.Session
import java.util.Collections

/** Runs one of several posted tasks, selected by [kind]. */
class TaskRunnable9(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) :
    Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val cameraControl = first as v
                val completer = second as androidx.concurrent.futures.b.a<Void>?
                val control = cameraControl.i
                // When d is false, nothing is submitted and a non-null completer receives the
                // exception built by l.a with "Camera is not active.". A null completer makes this
                // early return silent.
                if (!control.d) {
                    if (completer != null) {
                        completer.b(androidx.camera.core.l.a("Camera is not active."))
                    }
                    return
                }
                val builder = androidx.camera.core.impl.y.a()
                builder.c = 1
                builder.e = true
                val options = androidx.camera.core.impl.y0.A()
                // The only option set is CONTROL_AE_PRECAPTURE_TRIGGER with the value START. It is
                // wrapped through b1.z and b, the completer is wrapped in q1, and a one-element
                // list of the built request goes to p.
                options.D(androidx.camera.camera2.impl.b.z(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER),
                    CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START)
                builder.c(androidx.camera.camera2.impl.b(androidx.camera.core.impl.b1.z(options)))
                builder.b(q1(completer))
                control.a.p(Collections.singletonList(builder.d()))
            }
            1 -> {
                val camera = first as i0
                val completer = second as androidx.concurrent.futures.b.a<Void>?
                if (camera.M == null) {
                    if (camera.d_3 != i0.e.RELEASED) {
                        camera.M =
                            androidx.concurrent.futures.b.a(g0(0, camera))
                    } else {
                        camera.M = androidx.camera.core.impl.utils.futures.f.d(null)
                    }
                }
                val releaseFuture = camera.M
                // In CLOSING, OPENING, REOPENING or RELEASING, r.a() is read before the move to
                // RELEASING, and o() runs only if it returned true. INITIALIZED and PENDING_OPEN
                // always reach o(), OPENED calls l() instead, and any other state, such as
                // RELEASED, is only logged.
                when (camera.d_3) {
                    i0.e.CLOSING, i0.e.OPENING, i0.e.REOPENING, i0.e.RELEASING -> {
                        val isCloseComplete = camera.r.a()
                        camera.w(i0.e.RELEASING)
                        if (isCloseComplete) {
                            com.google.android.gms.common.wrappers.a.p(null, camera.q())
                            camera.o()
                        }
                    }
                    i0.e.INITIALIZED, i0.e.PENDING_OPEN -> {
                        com.google.android.gms.common.wrappers.a.p(null, camera.y_2 == null)
                        camera.w(i0.e.RELEASING)
                        com.google.android.gms.common.wrappers.a.p(null, camera.q())
                        camera.o()
                    }
                    i0.e.OPENED -> {
                        camera.w(i0.e.RELEASING)
                        camera.l()
                    }
                    else -> {
                        camera.n(
                            "release() ignored due to being in state: " + camera.d_3,
                            null)
                    }
                }
                // This runs in every state, including the logged one, with the M captured before
                // the switch, so repeated runs pass the same future and each run's completer.
                androidx.camera.core.impl.utils.futures.f.f(true,
                    releaseFuture,
                    completer,
                    androidx.camera.core.impl.utils.executor.a.F())
            }
            2 -> {
                val settingsFragment = first as SettingsMapFragment
                val bundle = second as Bundle?
                val fgGoogleMap = ViewIds.fgGoogleMap
                // The null checks guard only the first two steps. The lookup for resume casts to a
                // non-null MapView, so the view must exist by then.
                val mapView = settingsFragment.findCachedViewById(fgGoogleMap) as MapView?
                if (mapView != null) {
                    mapView.a(bundle)
                }
                val mapView1 = settingsFragment.findCachedViewById(fgGoogleMap) as MapView?
                if (mapView1 != null) {
                    com.google.android.gms.common.internal.o.d("getMapAsync() must be called on the main thread")
                    val mapDelegate = mapView1.a_4
                    val createdDelegate = mapDelegate.a
                    // When a is non-null, the fragment is registered at once through x0, and a
                    // RemoteException is rethrown as bolts.d. Otherwise the fragment is added to
                    // i.
                    if (createdDelegate != null) {
                        try {
                            createdDelegate.b.x0(com.google.android.gms.maps.f(settingsFragment))
                        } catch (e: RemoteException) {
                            throw bolts.d(e)
                        }
                    } else {
                        mapDelegate.i.add(settingsFragment)
                    }
                }
                val resumeDelegate = (settingsFragment.findCachedViewById(fgGoogleMap) as MapView).a_4
                resumeDelegate.b(null, com.google.android.gms.dynamic.g(resumeDelegate))
                settingsFragment.setMapView()
            }
            3 -> {
                // A null first argument makes this a no-op. Otherwise second is passed as the
                // first argument and null as the second.
                val transaction = first as com.giphy.sdk.core.network.api.a?
                transaction?.a(second, null)
            }
            4 -> {
                val eventDispatcher = first as com.google.android.exoplayer2.video.t.a
                val renderer = second as String?
                eventDispatcher.b.d(renderer)
            }
            5 -> {
                val optionalProvider = first as com.google.firebase.components.u<Any?>
                val provider = second as com.google.firebase.inject.b<Any?>?
                if (optionalProvider.b !== com.google.firebase.components.u.d) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                val handler = synchronized(optionalProvider) {
                    val pendingHandler = optionalProvider.a
                    optionalProvider.a = null
                    optionalProvider.b = provider
                    pendingHandler
                }
                handler.b(provider)
            }
            7 -> {
                val session = first as Session
                val signalData = second as String?
                Session.e(session, signalData)
            }
            else -> {
                val session = first as Session
                val connection = second as Connection?
                Session.p(session, connection)
            }
        }
    }
}
