package com.app.pukka.views.dialgofragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.app.pukka.utils.AppUtils2
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.views.fragments.SettingsFragment

/**
 * Base of the app's dialogs: inflates the layout, fills the screen when asked, sets up the views
 * and then observes the view model; an expired session logs out.
 */
abstract class BaseDialogFragment : DialogFragment() {

    private val viewCache = HashMap<Int, View?>()
    private val loader: AppUtils2 by lazy { AppUtils2(requireContext()) }

    // Subclasses name these members in several ways: each default hands on to another name, so
    // the one a subclass overrides is the one used.
    open fun getLayoutId(): Int = getLayoutResId()
    open fun getLayoutResId(): Int = 0
    open fun getViewModel(): BaseViewModel? = createViewModel()
    open fun createViewModel(): BaseViewModel? = null
    open fun isFullScreen(): Boolean = usesFullscreen()
    open fun usesFullscreen(): Boolean = false
    open fun hasToolbar(): Boolean = shouldShowToolbar()
    open fun shouldShowToolbar(): Boolean = false
    open fun observeViewModel() = setupObservers()
    open fun setupObservers() {}
    open fun onViewReady() = onCameraReady()
    open fun onCameraReady() {}
    open fun findViewCached(viewId: Int): View? = findCachedView(viewId)
    open fun findCachedView(id: Int): View? = viewCache.getOrPut(id) { view?.findViewById(id) }
    fun findCachedViewById(id: Int): View? = findViewCached(id)
    open fun clearViewCache() = viewCache.clear()

    abstract fun setupViews()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        getViewModel()?.sessionExpired?.observe(viewLifecycleOwner) { if (it) SettingsFragment.logout(requireActivity()) }
        observeViewModel()
        onViewReady()
    }

    override fun onStart() {
        super.onStart()
        if (isFullScreen()) {
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun showLoading() = loader.showProgress(requireActivity())

    fun showProgress() = showLoading()

    fun hideLoading() = loader.hideProgress()

    /** Shows a string resource or a text, in a dialog when showDialog is true, else as a toast. */
    fun showMessage(errorResource: Int? = null, message: String? = null, showDialog: Boolean = false, showToast: Boolean = !showDialog) {
        val text = errorResource?.let { getString(it) } ?: message ?: return
        if (showDialog) {
            ConfirmDialogFragment2.show(parentFragmentManager, null, text)
        } else if (showToast) {
            Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()
        }
    }
}
