package com.app.pukka.views.dialgofragments

import android.os.Handler
import android.os.Looper
import androidx.camera.camera2.internal.f2
import androidx.camera.core.a3
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.SearchViewModel
import com.app.pukka.views.adapters.FiltersAdapter

/**
 * Every filter in one list (category 2), shown with a spinner until they have loaded; a row opens
 * the picker screen for that filter.
 */
class ProgressDialogFragment : BaseDialogFragment() {

    private val viewModel by lazy { ViewModelProvider(this)[SearchViewModel::class.java] }
    val filtersAdapterLazy: Lazy<FiltersAdapter> = lazy { FiltersAdapter(this, ArrayList(), 2) }

    override fun getLayoutId(): Int = R.layout.dialog_filter
    override fun createViewModel(): BaseViewModel = viewModel
    override fun isFullScreen(): Boolean = true

    override fun setupViews() {
        (findViewCached(ViewIds.rvFilters) as RecyclerView).adapter = filtersAdapterLazy.value
        findViewCached(ViewIds.ivClose)?.setOnClickListener { dismiss() }
        findViewCached(ViewIds.btnApply)?.setOnClickListener { dismiss() }
        viewModel.getAllFilters()
    }

    override fun observeViewModel() {
        viewModel.allFilters.observe(viewLifecycleOwner) { data ->
            Handler(Looper.getMainLooper()).post(a3(1, data, this))
            findViewCached(ViewIds.pbBar)?.post(f2(3, this))
        }
        viewModel.errorMessage.observe(viewLifecycleOwner) { showMessage(it.errorResId, it.errorMessage) }
    }
}
