/*
 * Applies a range choice from a bottom sheet to one FiltersAdapter row when clicked. It rewrites
 * that row's selectedOptions from the min and max boxes and copies Weight or Age bounds into
 * FiltersAdapter's shared fields. It then rebinds the list and closes the sheet. The bounds arrive
 * as Ref.ObjectRef boxes, so the values read are whatever the boxes hold at click time, not at
 * construction.
 */
package com.app.pukka.views.adapters

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref

class FilterOptionClickListener(
    val adapter: FiltersAdapter,
    val holder: FiltersAdapter.RangeViewHolder,
    val minValue: Ref.ObjectRef<Any?>,
    val maxValue: Ref.ObjectRef<Any?>,
    val bottomSheetDialog: BottomSheetDialog
) : View.OnClickListener {

    /**
     * In the nested with blocks, an unqualified name binds to the innermost receiver that has it.
     * filters and notifyDataSetChanged bind to adapter, absoluteAdapterPosition to holder, and
     * dismiss to bottomSheetDialog.
     */
    override fun onClick(view: View) {
        with(adapter) {
            with(holder) {
                with(minValue) {
                    with(maxValue) {
                        with(bottomSheetDialog) {
                            // Clearing first makes a repeat click replace the stored options
                            // rather than append to them. selectedOptions must be non-null, or !!
                            // throws NullPointerException.
                            filters[absoluteAdapterPosition].selectedOptions!!.clear()
                            when (adapter.mode) {
                                // Example: mode 0 with min "20" and max "30" stores ["20", "30"],
                                // while any other mode stores ["20"]. Each element must be a
                                // non-null String, or the cast throws.
                                0 -> {
                                    //0 means in between
                                    filters[absoluteAdapterPosition].selectedOptions!!.add(
                                        minValue.element as String
                                    )
                                    filters[absoluteAdapterPosition].selectedOptions!!.add(
                                        maxValue.element as String
                                    )
                                }
                                else -> {
                                    filters[absoluteAdapterPosition].selectedOptions!!.add(
                                        minValue.element as String
                                    )
                                }
                            }
                            // "Weight" and "Age" keep their bounds; other ranges (e.g. "Height") keep
                            // only their selectedOptions. Both bounds are parsed in every mode, so maxValue must hold a numeric string even
                            // when only min is stored, or parseInt throws NumberFormatException.
                            when (filters[absoluteAdapterPosition].filterName) {
                                "Weight" -> {
                                    // If parsing throws, selectedOptions has already been
                                    // rewritten, but notifyDataSetChanged and dismiss are not
                                    // reached.
                                    FiltersAdapter.minWeight = Integer.parseInt(minValue.element as String)
                                    FiltersAdapter.maxWeight = Integer.parseInt(maxValue.element as String)
                                }
                                "Age" -> {
                                    FiltersAdapter.minAge = Integer.parseInt(minValue.element as String)
                                    FiltersAdapter.maxAge = Integer.parseInt(maxValue.element as String)
                                }
                            }
                            // Rebinds every row, not only the edited one, before the sheet is
                            // dismissed.
                            notifyDataSetChanged()
                            dismiss()
                        }
                    }
                }
            }
        }
    }
}
