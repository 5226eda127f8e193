package com.app.pukka.viewmodels

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.app.pukka.repository.interactors.DeleteStoryObserver
import com.app.pukka.repository.models.Story
import com.app.pukka.repository.models.StoryReplyRequest
import com.app.pukka.repository.networkrequests.ApiClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * A story's own requests: posting one (storyPosted), deleting it (deleteStoryResponse turns true
 * when done) and replying to it with a GIF or a gift (replySent).
 */
class DeleteStoryViewModel(application: Application) : BaseViewModel(application) {

    val deleteStoryResponse = MutableLiveData<Boolean>()
    val replySent = MutableLiveData<Boolean>()
    val storyPosted = MutableLiveData<Boolean>()

    fun createStory(story: Story) {
        isLoading.value = true
        sendRequest(ApiClient.apiService!!.createStory(story), isLoading) { storyPosted.value = true }
    }

    @JvmName("storyDisposables")
    fun getCompositeDisposable(): CompositeDisposable = compositeDisposable

    companion object {
        /** Sends [userId]'s reply of [type] (such as "STORY_GIF") with [mediaId] to [storyId]. */
        fun sendStoryReply(
            viewModel: DeleteStoryViewModel,
            storyId: String,
            userId: String,
            message: String?,
            mediaId: String,
            type: String
        ) {
            val observer = DeleteStoryObserver(DeleteStoryCallback(viewModel, viewModel.replySent))
            ApiClient.apiService!!.sendStoryReply(StoryReplyRequest(storyId, userId, message, mediaId, type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
            viewModel.compositeDisposable.add(observer)
        }
    }
}
