package com.app.pukka.views.dialgofragments

import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.views.Stories.ChangeObserver

/**
 * Shows "title" with a spinner until the work it waits for posts to status: true shows done,
 * false that it failed. OK closes it.
 */
class StatusDialogFragment : BaseDialogFragment() {

    val status = MutableLiveData<Boolean?>()

    override fun getLayoutId(): Int = R.layout.dialog_status

    override fun setupViews() {
        (findViewCached(ViewIds.tvTitle) as TextView).text = arguments?.getString("title")
        findViewCached(ViewIds.btnOk)?.setOnClickListener { dismiss() }
    }

    override fun observeViewModel() {
        status.observe(viewLifecycleOwner, ChangeObserver(1, this))
    }

    companion object {
        /** A null status leaves the dialog waiting. */
        fun updateStatus(fragment: StatusDialogFragment, status: Boolean?) {
            if (status == null) return
            fragment.findViewCached(ViewIds.pbBar)?.visibility = View.GONE
            (fragment.findViewCached(ViewIds.tvMessage) as TextView)
                .setText(if (status) R.string.st_status_done else R.string.st_status_failed)
        }
    }
}
