/*
 * Adapts one target object to several callback interfaces. The methods cover a plain function
 * call, marking cursor rows as MAX_RETRIES_REACHED, recording breadcrumbs, resetting decoder
 * output buffers, storing a future completer, opening a database transaction, turning a messaging
 * reply Bundle into a token or an IOException, and sorting billing products before posting them to
 * the main thread. None keeps state of its own: all shared state lives in target, and each method
 * needs a target of its own type.
 */
package androidx.camera.core.impl

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.app.pukka.views.activities.SubscriptionBillingListener.ProductOrderComparator
import com.app.pukka.views.activities.SubscriptionActivity
import java.io.IOException

/**
 * Each override casts target to its own type, so only the methods that fit the constructor argument
 * can run.
 */
class CallbackSet(@JvmField val target: Any?) : androidx.concurrent.futures.b.c<Void>, com.google.android.gms.tasks.h<Any?>,
    com.google.android.material.navigation.f.c,
    com.google.android.datatransport.runtime.scheduling.persistence.t.a<Any?, Any?>,
    com.google.android.exoplayer2.decoder.g.a, com.google.firebase.crashlytics.internal.breadcrumbs.b,
    com.google.android.gms.tasks.c<Any?, Any?> {

    override fun a(result:Any?) {
        // This cast does not check the function's parameter and return types.
        val callback = target as (Any?) -> Any?
        callback.invoke(result)
    }

    override fun apply(input: Any?): Any? {
        val store = target as com.google.android.datatransport.runtime.scheduling.persistence.t
        val cursor = input as Cursor
        // Walks the cursor from its current position to the end. Column 0 must hold an int id and
        // column 1 a string, and every row is passed to m with MAX_RETRIES_REACHED.
        while (cursor.moveToNext()) {
            val id = cursor.getInt(0)
            val name = cursor.getString(1)
            store.m(id, com.google.android.datatransport.runtime.firebase.transport.c.a.MAX_RETRIES_REACHED, name)
        }
        return null
    }

    override fun b(breadcrumb: com.google.firebase.crashlytics.internal.breadcrumbs.a) {
        val crashlytics = target as com.google.firebase.crashlytics.a
        // While crashlytics is locked, the breadcrumb is also kept in c only when b is a
        // breadcrumbs.c; in every case it is then forwarded to b.
        synchronized(crashlytics) {
            if (crashlytics.b is com.google.firebase.crashlytics.internal.breadcrumbs.c) {
                crashlytics.c.add(breadcrumb)
            }
            crashlytics.b.b(
                breadcrumb
            )
        }
    }

    override fun c(buffer: com.google.android.exoplayer2.decoder.g) {
        val decoder = target as com.google.android.exoplayer2.text.cea.d
        val outputBuffer = buffer as com.google.android.exoplayer2.text.cea.d.b
        // a and c are cleared before the buffer is added to b_3, so nothing from its last use
        // stays on it there.
        outputBuffer.a = 0
        outputBuffer.c = null
        decoder.b_3.add(outputBuffer)

    }


    override fun e(completer: androidx.concurrent.futures.b.a<Void>): Any {
        val cameraRepository = target as u
        // The completer is stored in e while a is held; the returned string is a fixed label and
        // carries no result.
        synchronized(cameraRepository.a) {
            cameraRepository.e = completer
            return "CameraRepository-deinit"
        }
    }

    fun f():Any?{
       (target as SQLiteDatabase).beginTransaction()
       return null
    }

    override fun then(task: com.google.android.gms.tasks.l<Any?>): Any? {
        val messenger = target as com.google.firebase.messaging.n

        // The reply Bundle is checked in order: registration_id, then unregistered, then error.
        // For example, {error=RST} has neither of the first two keys and throws INSTANCE_ID_RESET,
        // while a Bundle with none of the three keys is logged and throws SERVICE_NOT_AVAILABLE.
        val bundle = task.m(IOException::class.java) as Bundle?
        if (bundle == null) {
            throw IOException("SERVICE_NOT_AVAILABLE")
        } else {
            val token = bundle.getString("registration_id")
            if (token == null) {
                val unregistered = bundle.getString("unregistered")
                if (unregistered == null) {
                    val error = bundle.getString("error")
                    if ("RST" == error) {
                        throw IOException("INSTANCE_ID_RESET")
                    } else if (error != null) {
                        throw IOException(error)
                    } else {
                        "Unexpected response: $bundle".let { Log.w("FirebaseMessaging", it, Throwable()) }
                        throw IOException("SERVICE_NOT_AVAILABLE")
                    }
                } else {
                    return unregistered
                }
            } else {
                return token
            }
        }

    }

    fun d(
        billingResult: com.android.billingclient.api.f,
        list: ArrayList<*>?
    ) {
        val subscriptionActivity = target as SubscriptionActivity
        // Only a result code of 0 is handled; any other code posts nothing and does not dismiss
        // the loading dialog.
        if (billingResult.a_4 == 0) {
            Log.e("TAG", "onSkuDetailsResponse: yes$list")
            val listOfAllProducts: ArrayList<Any?> = ArrayList<Any?>()
            // Throws NullPointerException when the code is 0 but list is null.
            listOfAllProducts.addAll(list!!)
            val sortedListBasedOnPlan =
                listOfAllProducts.sortedWith(
                    ProductOrderComparator(subscriptionActivity)
                )
            try {
                // Both the sorted copy and the unsorted list are posted to the main thread as
                // TaskRunnable kind 1. The dialog is dismissed after posting, and also in the
                // catch if posting throws.
                Handler(Looper.getMainLooper()).post(
                    androidx.camera.view.TaskRunnable(
                        1,

                        subscriptionActivity,
                        sortedListBasedOnPlan,
                        listOfAllProducts
                    )
                )
                subscriptionActivity.getLoadingDialog().dismiss()
            } catch (e: Exception) {
                subscriptionActivity.getLoadingDialog().dismiss()
            }
        }
    }

}
