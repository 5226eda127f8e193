/*
 * Turns a Firebase dynamic link into a launch of DeepLinkActivity from the splash screen. It
 * URL-decodes the link, checks it for eventId=, momentId= and publisherId= in that order, and
 * passes the text after the marker together with a linkType of 0, 1 or 2. After a match the splash
 * activity finishes. With null link data, or with no marker, nothing happens.
 */
package com.app.pukka.views.activities

import android.content.Intent
import android.net.Uri
import android.util.Log
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import java.net.URLDecoder

class DynamicLinkHandler(private val activity: SplashActivity) :


    Function1<PendingDynamicLinkData?, Unit> {

    override fun invoke(pendingDynamicLinkData: PendingDynamicLinkData?) {
        pendingDynamicLinkData?.let {
            val deepLink: Uri? = it.link
            // Decoding first means encoded markers such as eventId%3D still match.
            val data = URLDecoder.decode(deepLink.toString(), "UTF-8")
            Log.e("deepLinkData", "getDynamicLink: $data")
            // The first match wins, so a link that contains both eventId= and momentId= takes the
            // event route.
            when {
                data.contains("eventId=") -> {
                    // parts[1] is the text between the first marker and any repeat of it, so
                    // ...?eventId=42&x=1 passes 42&x=1.
                    val parts = data.split("eventId=")
                    val intent = Intent(activity, DeepLinkActivity::class.java)
                    intent.putExtra("eventId", parts[1])
                    intent.putExtra("linkType", 0)
                    intent.putExtra("isFromNotification", true)
                    activity.startActivity(intent)
                    // Finishing the splash screen keeps back navigation from returning to it.
                    activity.finish()
                }
                data.contains("momentId=") -> {
                    val parts = data.split("momentId=")
                    val intent = Intent(activity, DeepLinkActivity::class.java)
                    intent.putExtra("", parts[1])
                    intent.putExtra("linkType", 1)
                    intent.putExtra("isFromNotification", true)
                    activity.startActivity(intent)
                    activity.finish()
                }
                data.contains("publisherId=") -> {
                    val parts = data.split("publisherId=")
                    val intent = Intent(activity, DeepLinkActivity::class.java)
                    // The publisher value is sent under the userId key.
                    intent.putExtra("userId", parts[1])
                    intent.putExtra("linkType", 2)
                    intent.putExtra("isFromNotification", true)
                    activity.startActivity(intent)
                    activity.finish()
                }
            }
        }
    }
}
