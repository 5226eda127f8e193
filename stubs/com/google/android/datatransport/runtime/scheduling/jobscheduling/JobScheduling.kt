// Stand-in for datatransport's job scheduling (com.google.android.datatransport.runtime.scheduling.
// jobscheduling): l = Uploader (c = event store, i = client metrics store), n = WorkInitializer
// (d = its synchronization guard), and JobInfoSchedulerService, a JobService with no uploads to run.
package com.google.android.datatransport.runtime.scheduling.jobscheduling

import android.app.job.JobParameters
import android.app.job.JobService
import com.google.android.datatransport.runtime.scheduling.persistence.d
import com.google.android.datatransport.runtime.synchronization.b

class l(@JvmField val c: d, @JvmField val i: MetricsStore) {
    fun interface MetricsStore {
        /** Resets the client metrics. */
        fun c()
    }
}

class n(@JvmField val d: b)

open class JobInfoSchedulerService : JobService() {
    override fun onStartJob(params: JobParameters): Boolean = false

    override fun onStopJob(params: JobParameters): Boolean = true
}
