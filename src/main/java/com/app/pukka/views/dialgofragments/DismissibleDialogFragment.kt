package com.app.pukka.views.dialgofragments

import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.views.activities.MultiClickListener
import com.app.pukka.views.adapters.TopUpMainAdapter

/**
 * The gift catalogue by section, closed with its close icon.
 */
class DismissibleDialogFragment : BaseDialogFragment() {

    val adapter by lazy { TopUpMainAdapter(this) }

    override fun getLayoutId(): Int = R.layout.dialog_dismissible
    override fun isFullScreen(): Boolean = true

    override fun setupViews() {
        (findViewCached(ViewIds.rvGifts) as RecyclerView).adapter = adapter
        findViewCached(ViewIds.ivClose)?.setOnClickListener(MultiClickListener(2, this))
    }
}
