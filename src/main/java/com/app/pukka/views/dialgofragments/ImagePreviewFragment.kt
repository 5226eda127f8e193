/*
 * Shows the image paths from its arguments in a swipeable pager that opens at the given position,
 * with a row of indicator dots when there are two or more images. Page selections keep the dots in
 * step through one lazily built IndicatorAdapter. The cancel icon goes back through the host
 * activity, guarded by a shared click debounce.
 */
package com.app.pukka.views.dialgofragments

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.views.activities.BaseThemedActivity
import com.app.pukka.views.adapters.ImagePagerAdapter
import com.app.pukka.views.adapters.IndicatorAdapter
import com.app.pukka.views.fragments.BackNavFragment

class ImagePreviewFragment : BackNavFragment(), View.OnClickListener {

    private var images = arrayListOf<String>()

    /**
     * Built on first access; the same instance feeds the indicator list, the initial highlight and
     * every page change.
     */
    private val adapterLazy: Lazy<IndicatorAdapter> = kotlin.lazy {
        IndicatorAdapter(this)
    }

    override val layoutId: Int
        get() = R.layout.dialogfragment_image_preview

    override val viewModel: BaseViewModel?
        get() = null

    override fun onClick(view: View?) {
        // Ignore clicks that follow the previous one within 500 ms
        if (SystemClock.elapsedRealtime() - androidx.compose.runtime.ClickDebounce.lastClickTime < 500L) {
            return
        }
        androidx.compose.runtime.ClickDebounce.lastClickTime = SystemClock.elapsedRealtime()
        // The cast assumes the host activity is a BaseThemedActivity.
        if (view?.id == R.id.ivCancel) {
            (requireContext() as BaseThemedActivity).onBackPressed()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // Without arguments the pager gets no adapter, and only the indicator adapter and the
        // cancel listener below are set.
        if(arguments!=null) {
            // The !! throws if the bundle lacks this list.
            images = requireArguments().getStringArrayList("imagesList")!!
            val imagePosition = requireArguments().getInt("imagePosition")
            // getInt returns 0 for a missing key, which equals VIEW_TYPE_TITLE, so the title shows
            // by default.
            if (requireArguments().getInt("viewType")==VIEW_TYPE_TITLE) {
                requireView().findViewById<TextView>(ViewIds.tvToolbarTitle).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(ViewIds.tvToolbarTitle).visibility = View.GONE
            }
            requireView().findViewById<ViewPager>(ViewIds.viewPager).adapter =
                ImagePagerAdapter(
                    childFragmentManager,
                    images,
                    requireArguments().getInt("viewType")
                )
            requireView().findViewById<ViewPager>(ViewIds.viewPager)
                .setCurrentItem(imagePosition)

            // Amounts to two or more images; for example, three images give a three-column grid
            // holding one row of three dots.
            if (images.isNotEmpty() && images.size != 1) {
                requireView().findViewById<RecyclerView>(ViewIds.indicator2).visibility =
                    View.VISIBLE
                requireView().findViewById<RecyclerView>(ViewIds.indicator2).layoutManager =
                    GridLayoutManager(requireContext(), images.size)
                adapterLazy.value.updateIndicator(imagePosition, images.size)
            }
            requireView().findViewById<ViewPager>(ViewIds.viewPager).addOnPageChangeListener(
                object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    override fun onPageSelected(position: Int) {
                        // Runs even when the indicator stays hidden because there is only one
                        // image.
                        adapterLazy.value.updateIndicator(position, images.size)
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }

                })
        }

        requireView().findViewById<RecyclerView>(ViewIds.indicator2).adapter = adapterLazy.value
        requireView().findViewById<ImageView>(ViewIds.ivCancel).setOnClickListener(this)

    }

    override fun onViewReady() {
    }

    companion object {
        const val VIEW_TYPE_TITLE = 0
    }
}
