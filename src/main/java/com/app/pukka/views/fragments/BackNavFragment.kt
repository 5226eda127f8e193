package com.app.pukka.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.app.pukka.views.dialgofragments.ConfirmDialogFragment2
import androidx.fragment.app.Fragment
import com.app.pukka.viewmodels.BaseViewModel
import com.google.android.material.snackbar.Snackbar

/**
 * Base of the app's full screens: inflates layoutId, sets up the views, observes the view model,
 * shows errors as a dialog, a toast or a snackbar, and logs out when the session has expired.
 */
abstract class BackNavFragment : Fragment() {

    private val viewCache = HashMap<Int, View?>()

    open val layoutId: Int
        get() = 0

    open val viewModel: BaseViewModel?
        get() = null

    // Subclasses name these hooks in two ways: each default hands on to the other name.
    open fun setupViews(savedInstanceState: Bundle?) = onSetup(savedInstanceState)
    open fun onSetup(savedInstanceState: Bundle?) {}
    open fun observeViewModel() {}
    open fun onViewReady() {}

    /** Runs before the activity handles back. */
    open fun beforeNavigateBack() {}

    fun findCachedViewById(id: Int): View? = viewCache.getOrPut(id) { view?.findViewById(id) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(savedInstanceState)
        viewModel?.sessionExpired?.observe(viewLifecycleOwner) { if (it) SettingsFragment.logout(requireActivity()) }
        observeViewModel()
        onViewReady()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    /** Shows a string resource or a text, in a dialog when showDialog is true, else as a toast. */
    fun showError(errorResId: Int?, message: String?, showDialog: Boolean, showToast: Boolean) {
        val text = errorResId?.let { getString(it) } ?: message ?: return
        if (showDialog) {
            ConfirmDialogFragment2.show(childFragmentManager, null, text)
        } else if (showToast) {
            Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()
        }
    }

    fun showErrorInSnackBar(errorResId: Int?, message: String?, longDuration: Boolean) {
        val text = errorResId?.let { getString(it) } ?: message ?: return
        Snackbar.make(requireView(), text, if (longDuration) Snackbar.LENGTH_LONG else Snackbar.LENGTH_SHORT).show()
    }
}
