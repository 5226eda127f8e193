/*
 * A confirmation dialog that deletes one story and follows the same pattern as the event version.
 * It shows its own title and tagline on the shared logout layout and wires Yes and Cancel to
 * onClick. On Yes it sets loading and subscribes DeleteStoryObserver to deleteStory, running on io
 * and observed on the main thread. deleteStoryResponse is observed through FragmentObserver type
 * 0, which broadcasts "story", finishes the host activity and dismisses the dialog. Views are
 * cached by id until the view is destroyed.
 */
package com.app.pukka.views.dialgofragments

import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.compose.runtime.ClickDebounce
import androidx.lifecycle.ViewModelProvider
import com.app.pukka.R
import com.app.pukka.repository.interactors.DeleteStoryObserver
import com.app.pukka.repository.networkrequests.ApiClient
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.DeleteStoryCallback
import com.app.pukka.viewmodels.DeleteStoryViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.LinkedHashMap

class DeleteStoryDialogFragment : BaseDialogFragment(), View.OnClickListener {
    /**
     * Filled lazily by findCachedView and cleared in onDestroyView, so views never outlive their
     * layout.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()
    private val viewModel: DeleteStoryViewModel by lazy {
        ViewModelProvider(this).get(DeleteStoryViewModel::class.java)
    }
    private var storyId = ""

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findCachedView(id: Int): View? {
        // Only views that are found get stored. A null result is never stored, so a later call
        // tries the lookup again.
        var cached = viewCache[id]
        if (cached == null) {
            cached = view?.findViewById(id)
            if (cached != null) {
                viewCache[id] = cached
            }
        }
        return cached
    }

    override fun getLayoutResId(): Int = R.layout.dialog_logout

    override fun getViewModel(): BaseViewModel = viewModel

    override fun setupViews() {
        // The argument key is "StoryId" with a capital S. If it is missing, storyId becomes the
        // text "null".
        storyId = arguments?.getString("StoryId").toString()
        (findCachedView(R.id.tvTitle) as TextView).text = getString(R.string.st_delete_story)
        (findCachedView(R.id.tvTagline) as TextView).text = getString(R.string.are_you_sure_you_want_to_delete_this_story)
        (findCachedView(R.id.btnYes) as AppCompatButton).setOnClickListener(this)
        (findCachedView(R.id.btnCancel) as AppCompatButton).setOnClickListener(this)
    }

    override fun isFullScreen(): Boolean = false

    override fun observeViewModel() {
        viewModel.deleteStoryResponse.observe(this, FragmentObserver(0, this))
    }


    override fun onClick(v: View?) {
        // Ignore clicks that come within 500 ms of the previous one
        if (SystemClock.elapsedRealtime() - ClickDebounce.lastClickTime < 500L) return
        // This shares the same lastClickTime as the other dialogs. A tap within 500 ms of an
        // accepted tap anywhere is ignored, and the ignored tap does not restart the window.
        ClickDebounce.lastClickTime = SystemClock.elapsedRealtime()
        when (v?.id) {
            R.id.btnYes -> {
                // Loading is switched on before the subscription starts.
                viewModel.isLoading.value = true
                val disposables = viewModel.getCompositeDisposable()
                val callback = DeleteStoryCallback(viewModel)
                // Delete on the io scheduler and deliver the result on the main thread
                val request = ApiClient.apiService!!.deleteStory(storyId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                val observer = DeleteStoryObserver(callback)
                request.subscribe(observer)
                // The subscription is tied to the view model's CompositeDisposable, so disposing
                // the container stops it.
                disposables.add(observer)
            }
            R.id.btnCancel -> {
                // Cancel closes the dialog without deleting anything.
                dismiss()
            }
        }

    }
}
