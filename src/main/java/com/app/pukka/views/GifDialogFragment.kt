/*
 * Shows one GIF in a dialog that has no view model and no toolbar. Views are looked up by id
 * through a cache that fills on first lookup and is emptied when the view is destroyed.
 * `setupViews` requests the media and, in the callback, sets it on the giphy view as the original
 * rendition with rounded corners and no background. The root layout gets a `MultiClickListener`
 * built with this fragment.
 */
package com.app.pukka.views

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.utils.MultiClickListener
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.views.adapters.dpToPx
import com.app.pukka.views.dialgofragments.BaseDialogFragment
import com.giphy.sdk.core.models.enums.RenditionType
import com.giphy.sdk.core.network.response.MediaResponse
import com.giphy.sdk.ui.views.GPHMediaView

class GifDialogFragment : BaseDialogFragment() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptied after the view hierarchy is destroyed, so later lookups never return views from
        // the old hierarchy.
        clearViewCache()
    }

    /**
     * Holds views found in the current view hierarchy, keyed by view id; only `findCachedView`
     * fills it and only `clearViewCache` empties it.
     */
    private val viewCache: LinkedHashMap<Int, View?> = LinkedHashMap()
    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findCachedView(id: Int): View? {
        // On a miss, searches the fragment's view and stores only non-null results, so an id that
        // is not found is searched again on every call; with no view yet, or after it is
        // destroyed, the result is null.
        return viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_gif_fragment
    }

    override fun getViewModel(): BaseViewModel? {
        // No view model is supplied for this dialog.
        return null;
    }

    override fun onViewReady() {
    }

    /**
     * The root view is cast without a null check, so the layout must contain `ViewIds.rootView` or
     * this throws.
     */
    override fun setupViews() {
        val gifUrl = arguments?.getString("") ?: ""
        // The media is set inside the callback; a null response passes null data to the view, and
        // the error is not read. Once the dialog's view is gone, the callback sets nothing.
        com.giphy.sdk.core.a.a(gifUrl) { mediaResponse: MediaResponse?, _: Throwable? ->
            (findCachedView(ViewIds.giphy) as GPHMediaView?)?.setMedia(
                mediaResponse?.data, RenditionType.original
            )
            (findCachedView(ViewIds.giphy) as GPHMediaView?)?.setCornerRadius(4.dpToPx())
            (findCachedView(ViewIds.giphy) as GPHMediaView?)?.setBackgroundVisible(false)
        }
        (findCachedView(ViewIds.rootView) as ConstraintLayout).setOnClickListener(MultiClickListener(1, this))

    }

    override fun shouldShowToolbar(): Boolean {
        return false;
    }
}
