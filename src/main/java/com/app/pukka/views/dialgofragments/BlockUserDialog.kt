/*
 * Reuses ConfirmDialogFragment's layout but replaces its setupViews, so Yes sends blockUser
 * instead of posting RESULT_KEY. The title and message come from string resources picked by the
 * type argument. Closing after a success is left to ObserverDispatch with code 2.
 */
package com.app.pukka.views.dialgofragments

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.UserActivityViewModel
import com.app.pukka.views.activities.ObserverDispatch

/**
 * Asks to block (argument "type" 0) or unblock the user "UserId". It shares the host's
 * UserActivityViewModel, so the host sees blockSuccess too; the dialog closes on it.
 */
class BlockUserDialog : ConfirmDialogFragment() {

    private val viewModel by lazy {
        // Scoped to the parent fragment, or to the activity when there is none; handed to the base
        // through createViewModel so an expired session also logs out.
        ViewModelProvider(parentFragment ?: requireActivity())[UserActivityViewModel::class.java]
    }
    private val blocks: Boolean
        get() = arguments?.getInt("type", 0) == 0

    override fun createViewModel(): BaseViewModel = viewModel

    override fun setupViews() {
        (findViewCached(ViewIds.tvTitle) as TextView).setText(if (blocks) R.string.st_block_user_title else R.string.st_unblock_user_title)
        (findViewCached(ViewIds.tvMessage) as TextView).setText(if (blocks) R.string.st_block_user_message else R.string.st_unblock_user_message)
        findViewCached(ViewIds.btnNo)?.setOnClickListener { dismiss() }
        findViewCached(ViewIds.btnYes)?.setOnClickListener {
            // A missing UserId is sent as an empty string; the second argument is "1" to block and
            // "0" to unblock.
            viewModel.blockUser(arguments?.getString("UserId").orEmpty(), if (blocks) "1" else "0")
        }
    }

    /**
     * Overrides the base's hand-off to setupObservers, so that hook is not used here.
     */
    override fun observeViewModel() {
        viewModel.blockSuccess.observe(viewLifecycleOwner, ObserverDispatch(2, this))
        viewModel.successMessage.observe(viewLifecycleOwner) { showMessage(message = it) }
        viewModel.errorMessage.observe(viewLifecycleOwner) { showMessage(it.errorResId, it.errorMessage) }
    }
}
