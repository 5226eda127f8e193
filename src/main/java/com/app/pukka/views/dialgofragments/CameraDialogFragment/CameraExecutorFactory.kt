/*
 * Creates a fresh single-thread executor on each call; used as a lazy initializer, it runs once
 * per fragment.
 */
package com.app.pukka.views.dialgofragments.CameraDialogFragment

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal object CameraExecutorFactory : () -> ExecutorService {
    override fun invoke(): ExecutorService {
        return Executors.newSingleThreadExecutor()
    }
}
