/*
 * Shows three actions on one user, whose id comes from the "userId" argument: open their profile,
 * report them or block them. setupViews reads the id and wires the three text views to onClick,
 * which acts only when the shared debounce timestamp allows it. Report and block open child
 * dialogs that receive the id, and any emission of the view-model's blockSuccess closes this
 * dialog. Views are found once, cached, and the cache is dropped in onDestroyView.
 */
package com.app.pukka.views.dialgofragments

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.compose.runtime.ClickDebounce
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.UserActivityViewModel
import com.app.pukka.views.activities.BaseThemedActivity
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.fragments.FragmentFactory

class ProfileOptionDialog : BaseDialogFragment(), View.OnClickListener {

    /**
     * Maps a view id to its found view; it is filled by findViewCached and emptied in
     * onDestroyView, so no view from a destroyed layout is handed out.
     */
    private val viewCache = mutableMapOf<Int, View>()

    companion object {
        const val DEFAULT_TYPE = 0

    }

    /**
     * Holds the value set in setupViews; it stays "" until then.
     */
    private var userId = ""

    /**
     * Created on first read and scoped to this fragment, so later reads return the same instance.
     */
    private val viewModel: UserActivityViewModel by lazy {
        ViewModelProvider(this).get(UserActivityViewModel::class.java)
    }

    override fun onClick(v: View?) {
        // Ignore clicks that come within 500 ms of the previous one
        if (SystemClock.elapsedRealtime() - ClickDebounce.lastClickTime < 500) {
            return
        }
        // ClickDebounce.lastClickTime is shared with the other dialogs that use it, so a tap here also blocks taps
        // there for 500 ms.
        ClickDebounce.lastClickTime = SystemClock.elapsedRealtime()
        when (v?.id) {
            R.id.tvViewProfile -> {
                // dismiss runs before the profile fragment goes into flMainContainerMain.
                // requireContext() must be a BaseThemedActivity, or the cast throws.
                dismiss()
                with(requireContext() as BaseThemedActivity) {
                    ViewInflater.replaceFragment(
                        this,
                        null,
                        R.id.flMainContainerMain,
                        FragmentFactory.getFragment(this@ProfileOptionDialog.userId, 0),
                        R.animator.slide_right_in,
                        R.animator.slide_right_out,
                        false
                    )
                }
            }
            // The report dialog receives the id under the key "userId".
            R.id.tvReport -> {
                ReportUserDialog().apply {
                    arguments =
                        Bundle().apply {
                            putString("userId", userId)
                        }
                }.show(childFragmentManager, "")
            }
            // The block dialog receives the id under the key "UserId" and type DEFAULT_TYPE (0);
            // keys are case sensitive.
            R.id.tvBlock -> {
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
     * Returns the cached view, otherwise searches the current view and caches a hit; when there is
     * no view or no match it returns null and caches nothing, so a later call searches again.
     */
    override fun findViewCached(viewId: Int): View? {
        return viewCache[viewId] ?: view?.findViewById<View>(viewId)?.also { viewCache[viewId] = it }
    }

    override fun getLayoutId(): Int = R.layout.dialog_profile_option
    /**
     * Reading viewModel here triggers its lazy creation.
     */
    override fun createViewModel(): BaseViewModel? = viewModel
    override fun observeViewModel() {
        // dismiss runs on every blockSuccess emission, whatever the emitted value.
        viewModel.blockSuccess.observe(this, Observer {
            dismiss()
        })
    }

    override fun hasToolbar(): Boolean = false

    override fun setupViews() {
        // If the arguments or the key are missing, toString on null gives the text "null", not "".
        userId = arguments?.getString("userId").toString()
        (findViewCached(ViewIds.tvReport) as TextView).setOnClickListener(this)
        (findViewCached(ViewIds.tvViewProfile) as TextView).setOnClickListener(this)
        (findViewCached(ViewIds.tvBlock) as TextView).setOnClickListener(this)
    }

}
