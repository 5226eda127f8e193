/*
 * Picks one of four actions by kind: releasing a surface with its texture, handing a surface
 * request to a provider, showing a short toast, or forwarding a stream to a session. Any kind
 * other than 0, 1 or 2 reaches the session branch.
 */
package androidx.camera.camera2.internal

import android.graphics.SurfaceTexture
import android.view.Surface
import android.widget.Toast
import androidx.camera.core.r2
import com.app.pukka.views.activities.TrimmerActivity
import com.opentok.android.Session
import com.opentok.android.Stream

class TaskRunnable2(val kind:Int, val first:Any, val second:Any): Runnable {
    override fun run() {
        when(kind){
            0-> {
                val surface = first as Surface
                val surfaceTexture = second as SurfaceTexture
                // The Surface is released before the SurfaceTexture it was drawing into.
                surface.release()
                surfaceTexture.release()
            }

            1-> (first as androidx.camera.core.z1.d).b(second as r2)

            2-> {
                val activity = first as TrimmerActivity
                val message = second as String
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
            }


            else -> Session.F(first as Session, second as Stream)
        }
    }


}
