/*
 * Offers report and block actions for one user, whose id comes from the "userId" argument, under a
 * title taken from the "Profile option" argument. setupViews sets the title, reads the id and
 * wires both text views to onClick, which works only when the shared debounce timestamp allows it.
 * Each action opens a child dialog carrying the id, and blockSuccess emissions go to a
 * LiveDataObserver created with code 5 and this dialog.
 */
package com.app.pukka.views.dialgofragments

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.compose.runtime.ClickDebounce
import androidx.lifecycle.ViewModelProvider
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.UserActivityViewModel
import com.app.pukka.views.activities.LiveDataObserver

class ReportOptionDialog : BaseDialogFragment(), View.OnClickListener {

    /**
     * Filled by findViewCached and cleared in onDestroyView, so views from a destroyed layout are
     * not reused.
     */
    private val viewCache = mutableMapOf<Int, View>()

    companion object {
        const val DEFAULT_TYPE = 0

    }

    /**
     * Set in setupViews and read when a child dialog is built.
     */
    private var userId = ""

    /**
     * Created on first read and scoped to this fragment.
     */
    private val viewModel: UserActivityViewModel by lazy {
        ViewModelProvider(this).get(UserActivityViewModel::class.java)
    }

    override fun onClick(v: View?) {
        // Ignore clicks that come within 500 ms of the previous one
        if (SystemClock.elapsedRealtime() - ClickDebounce.lastClickTime < 500) {
            return
        }
        // ClickDebounce.lastClickTime is shared with the other dialogs that use it, so taps across them fall in one 500
        // ms window.
        ClickDebounce.lastClickTime = SystemClock.elapsedRealtime()
        when (v?.id) {
            R.id.tvReport -> {
                ReportUserDialog().apply {
                    arguments =
                        Bundle().apply {
                            putString("userId", userId)
                        }
                }.show(childFragmentManager, "")
            }
            // The block dialog receives the id under "UserId", with a capital U, plus type
            // DEFAULT_TYPE (0).
            R.id.tvBlockUser -> {
                BlockUserDialog().apply {
                    arguments =
                        Bundle().apply {
                            putString("UserId", userId)
                            putInt("type", DEFAULT_TYPE)

                        }
                }.show(childFragmentManager, "")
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

    /**
     * A miss that finds nothing returns null and leaves the cache unchanged.
     */
    override fun findViewCached(viewId: Int): View? {
        return viewCache[viewId] ?: view?.findViewById<View>(viewId)?.also { viewCache[viewId] = it }
    }

    override fun getLayoutId(): Int = R.layout.dialog_report_option
    override fun createViewModel(): BaseViewModel? = viewModel
    override fun observeViewModel() {
        // The handling of each emission is chosen inside LiveDataObserver by code 5.
        viewModel.blockSuccess.observe(this, LiveDataObserver(5, this))
    }

    override fun hasToolbar(): Boolean = false

    override fun setupViews() {
        (findViewCached(ViewIds.tvTitle) as TextView).setText( arguments?.getString("Profile option"))
        // Missing arguments or key turn into the text "null" through toString on null.
        userId = arguments?.getString("userId").toString()
        (findViewCached(ViewIds.tvReport) as TextView).setOnClickListener(this)
        (findViewCached(ViewIds.tvBlockUser) as TextView).setOnClickListener(this)
    }

}
