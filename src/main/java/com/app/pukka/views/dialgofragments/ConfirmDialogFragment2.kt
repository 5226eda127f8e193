package com.app.pukka.views.dialgofragments

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.views.adapters.DispatchClickListener

/**
 * A message with one OK button that closes it: "title" and "message" from the arguments, or those
 * given to showConfirmDialog.
 */
class ConfirmDialogFragment2 : BaseDialogFragment() {

    override fun getLayoutId(): Int = R.layout.dialog_confirm

    override fun setupViews() {
        findViewCached(ViewIds.btnNo)?.visibility = View.GONE
        (findViewCached(ViewIds.btnYes) as Button).apply {
            setText(R.string.st_ok)
            setOnClickListener(DispatchClickListener(1, this@ConfirmDialogFragment2))
        }
        showConfirmDialog(arguments?.getString("title"), arguments?.getString("message").orEmpty())
    }

    fun showConfirmDialog(title: String?, message: String) {
        (findViewCached(ViewIds.tvTitle) as TextView).apply {
            text = title
            visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        (findViewCached(ViewIds.tvMessage) as TextView).text = message
    }

    companion object {
        /** The app's message dialog: [message] (under [title], if any) with OK. */
        fun show(manager: FragmentManager, title: String?, message: String) = ConfirmDialogFragment2()
            .apply { arguments = bundleOf("title" to title, "message" to message) }.show(manager, "ConfirmDialogFragment2")
    }
}
