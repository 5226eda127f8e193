/*
 * A yes/no dialog that deletes one event. It reuses the logout dialog layout and rewrites its
 * title and tagline in setupViews. A confirmed click turns on the view model's loading flag and
 * calls deleteEvent with the id taken from the fragment arguments. The request runs on the io
 * scheduler, its result arrives on the main thread, and the subscription is added to the view
 * model's CompositeDisposable. The response LiveData is observed with DialogResultObserver type 1.
 * Each view is looked up once, kept in viewCache, and dropped in onDestroyView.
 */
package com.app.pukka.views.dialgofragments

import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.compose.runtime.ClickDebounce
import androidx.lifecycle.ViewModelProvider
import com.app.pukka.R
import com.app.pukka.repository.interactors.DeleteEventObserver
import com.app.pukka.repository.networkrequests.ApiClient
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.SimpleResponseCallback
import com.app.pukka.viewmodels.DeleteEventViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.LinkedHashMap

class DeleteEventDialogFragment : BaseDialogFragment() , View.OnClickListener {
    /**
     * Holds views by resource id. findCachedView fills it and onDestroyView empties it, so no view
     * from a destroyed layout is returned.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()
    private val viewModel: DeleteEventViewModel by lazy {
        ViewModelProvider(this).get(DeleteEventViewModel::class.java)
    }
    private var eventId = ""

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findCachedView(id: Int): View? {
        // A miss is not stored, so a missing id searches the view tree again on every call. Before
        // the view exists, or after it is destroyed, the method returns null.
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
        // If the "eventId" argument is absent, toString on null yields the text "null", and that
        // text is what later goes to deleteEvent.
        eventId = arguments?.getString("eventId").toString()
        (findCachedView(R.id.tvTitle) as TextView).text = getString(R.string.st_delete_event)
        (findCachedView(R.id.tvTagline) as TextView).text = getString(R.string.are_you_sure_you_want_to_delete_this_event)
        (findCachedView(R.id.btnYes) as AppCompatButton).setOnClickListener(this)
        (findCachedView(R.id.btnCancel) as AppCompatButton).setOnClickListener(this)
    }

    override fun isFullScreen(): Boolean  = false

    override fun observeViewModel() {
        viewModel.deleteEventResponse.observe(this, DialogResultObserver(1, this))
    }


    override fun onClick(v: View?) {
        // Ignore clicks that come within 500 ms of the previous one
        if (SystemClock.elapsedRealtime() - ClickDebounce.lastClickTime < 500L) return
        // lastClickTime lives on a shared object, so the 500 ms window spans every screen that
        // uses it. With clicks at 1000, 1300 and 1600 ms, the second is dropped (300 < 500) and
        // the third passes (600 ≥ 500). A dropped click does not move the timestamp.
        ClickDebounce.lastClickTime = SystemClock.elapsedRealtime()
        when (v?.id) {
            R.id.btnYes -> {
                viewModel.isLoading.value = true
                val disposables = viewModel.getCompositeDisposable()
                val callback = SimpleResponseCallback(viewModel)
                // Delete on the io scheduler and deliver the result on the main thread
                val request = ApiClient.apiService!!.deleteEvent(eventId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                val observer = DeleteEventObserver(callback)
                request.subscribe(observer)
                // Adding the observer to the CompositeDisposable means that disposing the
                // container also cancels this request.
                disposables.add(observer)
            }
            R.id.btnCancel -> {
                // Cancel only closes the dialog; no request is made.
                dismiss()
            }
        }

    }
}
