/*
 * Bridges option changes back to a FilterGroupAdapter by rebinding all its rows.
 */
package com.app.pukka.views.adapters

class FilterChangeListener(private val adapter:FilterGroupAdapter ) : FilterGroupAdapter.FilterChangeCallback {
    override fun onFilterChanged() {
        adapter.notifyDataSetChanged()
    }
}
