/*
 * Applies each LiveData change to its owning screen or payment activity, with the handler chosen
 * by kind and the emitted value cast to what that handler expects. Kinds 0 to 7 act on app
 * screens: live-stream participants, dialog messages and dismissal, event image upload, chat
 * message updates and additions, the interested list, and call teardown. Kinds 8 and 9 forward the
 * target and value to BaseSheetActivity.E and AddPaymentMethodActivity.w, and any other kind
 * forwards them to PaymentMethodsActivity.v. A mismatched kind, target or value type throws on the
 * first change.
 */
package com.app.pukka.views.activities

import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Message
import com.app.pukka.repository.models.ParticipantsData
import com.app.pukka.utils.AppUtils
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.utils.ConnectionManager
import com.app.pukka.utils.ImageUploader
import com.app.pukka.views.dialgofragments.BaseDialogFragment
import com.app.pukka.views.dialgofragments.ConfirmDialogFragment
import com.app.pukka.views.fragments.CallEndFragment
import com.app.pukka.views.fragments.ChatFragment
import com.app.pukka.views.fragments.ChatFragment3
import com.app.pukka.views.fragments.EventCreateFragment
import com.app.pukka.views.fragments.EventImageUploadCallback
import com.app.pukka.views.fragments.InterestedFragment
import com.puk.service.CallService
import com.stripe.android.paymentsheet.ui.BaseSheetActivity
import com.stripe.android.view.AddPaymentMethodActivity
import com.stripe.android.view.AddPaymentMethodActivityStarter
import com.stripe.android.view.PaymentMethodsActivity
import java.io.File

// Shared LiveData observer; kind selects which handler runs on the captured target.
class ObserverDispatch(val kind: Int, val target: Any) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when(kind) {
            0 -> {
                LiveStreamActivity.onParticipantsChanged(target as LiveStreamActivity, t as ParticipantsData?)
            }
            1 -> {
                (target as BaseDialogFragment).showMessage(null, t as String?)
            }
            // Any emission dismisses the dialog; the value is not read.
            2 -> {
                (target as ConfirmDialogFragment).dismiss()
            }
            3 -> {
                (target as EventCreateFragment).apply {
                    (findCachedViewById(ViewIds.btnSubmit) as AppCompatButton).isClickable = false
                    (findCachedViewById(ViewIds.btnSubmit) as AppCompatButton).text = getString(R.string.st_uploading)
                    (findCachedViewById(ViewIds.mediaUploadingProgress) as ProgressBar).visibility = View.VISIBLE
                    // The submit button is locked and the progress bar shown before anything else,
                    // and the upload counter restarts at 0 for this round.
                    uploadedCount = 0
                    val imageUrls = ArrayList<String>()
                    val images = selectedImages
                    // Entries that AppUtils.isUrl accepts are kept as they are, and only the rest
                    // are uploaded; their count is given to every callback.
                    val updatedImages: List<String> = images.filterNot {
                        AppUtils.isUrl(it)
                    }
                    val imagesToUpload = updatedImages.size
                    // With nothing to upload, the locked state is undone at once and imagesUpload
                    // receives the original list unchanged.
                    if (imagesToUpload == 0) {
                        (findCachedViewById(ViewIds.btnSubmit) as AppCompatButton).isClickable = true
                        (findCachedViewById(ViewIds.btnSubmit) as AppCompatButton).text = getString(R.string.st_submit_event)
                        (findCachedViewById(ViewIds.mediaUploadingProgress) as ProgressBar).visibility = View.GONE
                        imagesUpload(images)
                    } else {
                        // imageUrls keeps the order of images: a URL is copied, and a local path
                        // is replaced by its file name after its upload starts. For example, one
                        // URL followed by /tmp/a.jpg gives that URL followed by a.jpg, with one
                        // upload whose callback receives a count of 1. The same imageUrls list is
                        // shared with each callback.
                        for (filePath in images) {
                            if (!AppUtils.isUrl(filePath)) {
                                val file = File(filePath)
                                ImageUploader(requireContext()).upload(
                                    file, "balmam/event_images",
                                    EventImageUploadCallback(this, imagesToUpload, imageUrls)
                                )
                                imageUrls.add(file.name)
                                continue
                            }
                            imageUrls.add(filePath)
                        }
                    }
                }
            }
            4 -> {
                (target as ChatFragment3).apply {
                    (t as Message).also { message ->
                        adapter.updateMessages(message)
                        // Your own messages scroll only while still sending, and anyone else's
                        // always scroll. The target is position messages.size, one past the last
                        // list index.
                        if (message.sentByMe) {
                            if (message.isSending) {
                                (findCachedViewById(ViewIds.recyclerView) as RecyclerView).scrollToPosition(adapter.messages.size)
                            }
                        } else {
                            (findCachedViewById(ViewIds.recyclerView) as RecyclerView).scrollToPosition(adapter.messages.size)
                        }
                    }
                }
            }
            5 -> {
                (target as InterestedFragment).apply {
                    // The title is the count with its label, e.g. 4 items gives "4 Interested".
                    val list = t as List<*>
                    val decor = getString(R.string.st_interested_count, list.size)
                    (findCachedViewById(ViewIds.tvToolbarTitle) as TextView).text = decor
                    // The whole list is replaced; there is no paging here.
                    val interested = interestedAdapter.value
                    interested.items.clear()
                    @Suppress("UNCHECKED_CAST")
                    interested.items.addAll(list as Collection<Nothing>)
                    interested.notifyDataSetChanged()
                }
            }
            6 -> {
                (target as CallEndFragment).apply {
                    // close() is skipped when getInstance returns null. Teardown happens before
                    // going back, and the context must be a BaseThemedActivity or the cast
                    // throws.
                    ConnectionManager.getInstance(this.requireContext())?.close()
                    ApplicationGlobal.appContext!!.stopService(Intent(this.requireContext(), CallService::class.java))
                    (this.requireContext() as BaseThemedActivity).goBack()
                }
            }
            7 -> {
                (target as ChatFragment).apply {
                    (t as Message).also { message ->
                        adapter.addMessage(message)
                        // Same scroll rule as kind 4, but the message is added rather than
                        // updated.
                        if (message.sentByMe) {
                            if (message.isSending) {
                                (findCachedViewById(ViewIds.recyclerView) as RecyclerView).scrollToPosition(adapter.messages.size)
                            }
                        } else {
                            (findCachedViewById(ViewIds.recyclerView) as RecyclerView).scrollToPosition(adapter.messages.size)
                        }
                    }
                }
            }
            8 -> {
                BaseSheetActivity.E(target as BaseSheetActivity, t as Boolean?)
            }
            9 -> {
                AddPaymentMethodActivity.w(target as AddPaymentMethodActivity, t as kotlin.o?)
            }
            else -> {
                PaymentMethodsActivity.v(target as androidx.activity.result.d, t as AddPaymentMethodActivityStarter.Args?)
            }
        }
    }
}
