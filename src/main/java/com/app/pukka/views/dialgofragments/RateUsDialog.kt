/*
 * Asks the user to rate the app: Cancel closes the dialog and Yes opens this app's store listing.
 * Both buttons share one onClick guarded by the shared 500 ms debounce. The listing is tried first
 * through the market: scheme and, if no activity handles that, through the web address of the same
 * listing, both built from the running package name.
 */
package com.app.pukka.views.dialgofragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.compose.runtime.ClickDebounce
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.viewmodels.BaseViewModel

class RateUsDialog : BaseDialogFragment(), View.OnClickListener {
    /**
     * Filled by findViewCached and emptied in onDestroyView so no stale view is reused.
     */
    private val viewCache = mutableMapOf<Int, View>()

    override fun onClick(v: View?) {
        // Ignore clicks that come within 500 ms of the previous one
        if (SystemClock.elapsedRealtime() - ClickDebounce.lastClickTime < 500) {
            return
        }
        // The timestamp moves only after a tap passes the check, so ignored taps do not extend the
        // window: taps at 1000, 1300 and 1600 ms run, are ignored and run again, since 1600 is 600
        // ms after 1000.
        ClickDebounce.lastClickTime = SystemClock.elapsedRealtime()
        when (v?.id) {
            // Only Cancel calls dismiss. Yes leaves the dialog open.
            R.id.btnCancel -> dismiss()
            R.id.btnYes -> {
                // requireActivity throws IllegalStateException if the dialog is not attached to an
                // activity.
                val packageName = requireActivity().packageName
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=$packageName")
                        )
                    )
                } catch (anfe: ActivityNotFoundException) {
                    // Reached only when no installed app handles the market: link, and it opens
                    // the same listing on the web.
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                        )
                    )
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findViewCached(viewId: Int): View? {
        // Returns the cached view or finds and caches it; a null result is not cached, so it is
        // looked up again next time.
        return viewCache[viewId] ?: view?.findViewById<View>(viewId)?.also { viewCache[viewId] = it }
    }

    override fun getLayoutId(): Int = R.layout.dialog_rate_us
    override fun createViewModel(): BaseViewModel? = null
    override fun observeViewModel() = Unit
    override fun hasToolbar(): Boolean = false
    override fun setupViews() {
        (findViewCached(ViewIds.btnCancel) as AppCompatButton).setOnClickListener(this)
        (findViewCached(ViewIds.btnYes) as AppCompatButton).setOnClickListener(this)
    }
}
