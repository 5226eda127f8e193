package com.app.pukka.views.dialgofragments

import android.os.SystemClock
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.compose.runtime.ClickDebounce
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.viewmodels.BaseViewModel

class BanCountriesDialog : BaseDialogFragment(), View.OnClickListener {
    private val viewCache = mutableMapOf<Int, View>()

    override fun onClick(v: View?) {
        // Ignore clicks that come within 500 ms of the previous one
        if (SystemClock.elapsedRealtime() - ClickDebounce.lastClickTime < 500) {
            return
        }
        // ClickDebounce.lastClickTime is shared with the other dialogs that use it, so the 500 ms window spans taps
        // across all of them, not just this one.
        ClickDebounce.lastClickTime = SystemClock.elapsedRealtime()
        when (v?.id) {
            R.id.btnSubmit -> dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Caches each looked-up view. Returns null without caching when there is no view yet or the id
     * is absent.
     */
    override fun findViewCached(viewId: Int): View? {
        return viewCache[viewId] ?: view?.findViewById<View>(viewId)?.also { viewCache[viewId] = it }
    }

    override fun getLayoutId(): Int = R.layout.dialog_alert_ban_countries
    override fun createViewModel(): BaseViewModel? = null
    override fun observeViewModel() = Unit
    override fun hasToolbar(): Boolean = false
    override fun setupViews() {
        (findViewCached(ViewIds.btnSubmit) as AppCompatButton).setOnClickListener(this)
        isCancelable = false
    }
}
