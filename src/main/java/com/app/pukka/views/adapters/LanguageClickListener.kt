package com.app.pukka.views.adapters

import android.view.View

class LanguageClickListener(
    private val adapter: LanguageAdapter,
    private val position: Int,
    private val holder: LanguageAdapter.LanguageViewHolder
) : View.OnClickListener {

    override fun onClick(v: View?) {

        // When notifyFragment is false the listener is the context; otherwise it is the fragment. The
        // language comes from the position captured at bind, while the highlight uses the holder's
        // current position.
        if (!adapter.notifyFragment) {
            (adapter.context as LanguageAdapter.LanguageListener).onLanguageSelected(adapter.languages[position])
            adapter.selectedPosition = holder.adapterPosition
            adapter.notifyDataSetChanged()
        } else {
            (adapter.fragment as LanguageAdapter.LanguageListener).onLanguageSelected(adapter.languages[position])
            adapter.selectedPosition = holder.adapterPosition
            adapter.notifyDataSetChanged()
        }
    }
}
