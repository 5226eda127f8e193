package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.camera.camera2.internal.CallbackSet4
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Filter
import com.app.pukka.viewmodels.SearchViewModel
import com.app.pukka.views.activities.inflate
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.shawnlin.numberpicker.NumberPicker
import kotlin.jvm.internal.Ref

/**
 * The rows of one filter subcategory. "Age", "Height" and "Weight" are ranges picked in a bottom
 * sheet, a filter named like "Date" is picked in a date sheet, and the others are option chips
 * that open and close. In category 2 (the full filter list) every other row opens the picker
 * screen. mode is the category: 0 keeps a range's both bounds, any other only its lower one.
 */
class FiltersAdapter(
    val fragment: Fragment,
    val filters: MutableList<Filter>,
    category: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val mode: Int = category

    /** The row the picker screen edits; the picker reads that filter from the activity's SearchViewModel. */
    var selectedPosition: Int = 0
        set(value) {
            field = value
            filters.getOrNull(value)?.let {
                ViewModelProvider(fragment.requireActivity())[SearchViewModel::class.java].pickedFilter.value = it
            }
        }

    companion object {
        private val RANGE_VALUES = mapOf("Age" to 18..80, "Height" to 120..220, "Weight" to 40..150)
        private const val TYPE_DATE = 1
        private const val TYPE_OPTIONS = 2
        private const val TYPE_RANGE = 3
        private const val TYPE_PICKER = 4

        var minAge = 18
        var maxAge = 80
        var minWeight = 40
        var maxWeight = 150
    }

    override fun getItemCount() = filters.size

    override fun getItemViewType(position: Int) = with(filters[position]) {
        when {
            filterName in RANGE_VALUES -> TYPE_RANGE
            filterName.contains("Date") -> TYPE_DATE
            mode == 2 -> TYPE_PICKER
            else -> TYPE_OPTIONS
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            TYPE_OPTIONS -> FilterViewHolder2(parent.inflate(R.layout.layout_filter_options_row))
            TYPE_RANGE -> RangeViewHolder(parent.inflate(R.layout.layout_filter_row))
            TYPE_DATE -> FilterViewHolder(parent.inflate(R.layout.layout_filter_row))
            else -> ViewHolder(parent.inflate(R.layout.layout_filter_row))
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val filter = filters[holder.absoluteAdapterPosition]
        holder.itemView.findViewById<TextView>(ViewIds.tvFilterName).text = filter.filterName
        val selected = filter.selectedOptions.orEmpty()
        holder.itemView.findViewById<TextView>(ViewIds.tvName).text =
            if (holder is RangeViewHolder) selected.joinToString(" - ") else selected.joinToString()
        when (holder) {
            is FilterViewHolder2 -> {
                val options = holder.itemView.findViewById<RecyclerView>(ViewIds.rvFilterOption)
                options.visibility = if (filter.isOpen) View.VISIBLE else View.GONE
                options.adapter = FilterOptionAdapter(
                    fragment, filter.options, filter.moreOptions, filter.selectedOptions,
                    filter.selectionValue, RowLister(holder.absoluteAdapterPosition)
                )
                holder.itemView.findViewById<TextView>(ViewIds.tvFilterName)
                    .setOnClickListener(AdapterClickListener(this, holder, 1))
            }
            is RangeViewHolder -> holder.itemView.setOnClickListener { showRangeSheet(holder) }
            is FilterViewHolder -> holder.itemView.setOnClickListener { showDateSheet(holder) }
            is ViewHolder -> holder.itemView.setOnClickListener(ClickDispatcher(this, holder, 1))
        }
    }

    /**
     * Two pickers over the filter's values, starting at the current bounds; apply stores them
     * through FilterOptionClickListener. With a mode other than 0 only the lower bound is shown.
     */
    private fun showRangeSheet(holder: RangeViewHolder) {
        val filter = filters[holder.absoluteAdapterPosition]
        val range = RANGE_VALUES.getValue(filter.filterName)
        val values = ArrayList<Int>(range.toList())
        val (from, to) = when (filter.filterName) {
            "Weight" -> minWeight to maxWeight
            "Age" -> minAge to maxAge
            else -> filter.selectedOptions.orEmpty().let {
                (it.getOrNull(0)?.toIntOrNull() ?: range.first) to (it.getOrNull(1)?.toIntOrNull() ?: range.last)
            }
        }
        val minRef = Ref.ObjectRef<Any?>().apply { element = from.toString() }
        val maxRef = Ref.ObjectRef<Any?>().apply { element = to.toString() }
        val sheet = BottomSheetDialog(fragment.requireContext())
        val view = View.inflate(fragment.requireContext(), R.layout.bottom_sheet_range_filter, null)
        view.findViewById<TextView>(ViewIds.tvTitle).text = filter.filterName
        listOf(ViewIds.npMin to minRef, ViewIds.npMax to maxRef).forEach { (id, ref) ->
            view.findViewById<NumberPicker>(id).apply {
                minValue = 1
                maxValue = values.size
                displayedValues = values.map { it.toString() }.toTypedArray()
                value = values.indexOf((ref.element as String).toInt()) + 1
                setOnValueChangedListener(CallbackSet4(ref, values))
            }
        }
        if (mode != 0) view.findViewById<View>(ViewIds.npMax).visibility = View.GONE
        view.findViewById<View>(ViewIds.btnApply)
            .setOnClickListener(FilterOptionClickListener(this, holder, minRef, maxRef, sheet))
        sheet.setContentView(view)
        sheet.show()
    }

    private fun showDateSheet(holder: FilterViewHolder) {
        val sheet = BottomSheetDialog(fragment.requireContext())
        val view = View.inflate(fragment.requireContext(), R.layout.bottom_sheet_date_filter, null)
        view.findViewById<TextView>(ViewIds.tvTitle).text = filters[holder.absoluteAdapterPosition].filterName
        view.findViewById<View>(ViewIds.btnApply)
            .setOnClickListener(DatePickerClickListener(this, holder, view, sheet))
        sheet.setContentView(view)
        sheet.show()
    }

    /** Hands an options row's changes to the host; showing all options first selects the row. */
    private inner class RowLister(private val position: Int) : FilterLister {
        override fun applyFilters(filterType: Int, options: ArrayList<String>) {
            (fragment as FilterLister).applyFilters(filterType, options)
            notifyItemChanged(position)
        }

        override fun showAllFilters(filterType: Int, options: ArrayList<String>) {
            selectedPosition = position
            (fragment as FilterLister).showAllFilters(filterType, options)
        }

        override fun onFilterClicked() = (fragment as FilterLister).onFilterClicked()
    }

    /** A date filter's row. */
    class FilterViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /** An option filter's row. */
    class FilterViewHolder2(view: View) : RecyclerView.ViewHolder(view)

    class RangeViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /** A row that opens the picker screen. */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * The screen hosting the filters: told of a changed selection (filterType is the filter's
     * selection limit), asked to show all of a filter's options, and told a row opened or closed.
     */
    interface FilterLister {
        fun applyFilters(filterType: Int, options: ArrayList<String>)
        fun showAllFilters(filterType: Int, options: ArrayList<String>)
        fun onFilterClicked() {}
    }
}
