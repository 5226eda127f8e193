/*
 * Asks for likes by limit and offset, both sent as strings, under the shared favourite filter. It
 * then posts the page, the premium flag and an empty-state message.
 */
package com.app.pukka.viewmodels

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.app.pukka.R
import com.app.pukka.repository.models.Like
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.networkrequests.ApiClient
import com.app.pukka.views.fragments.LikeFilterState

/**
 * The likes inbox, in pages of PAGE_SIZE. likesList gets each page as it comes.
 */
class LikesViewModel(app: Application) : FeedViewModel(app) {

    companion object {
        const val PAGE_SIZE = 30
    }

    val likesList = MutableLiveData<List<Like>>()

    /** page 0 is the first page; showProgress shows the list's refresh spinner. */
    fun loadLikes(page: Int, showProgress: Boolean) {
        isListLoading.value = showProgress
        // For example, page 2 sends limit "30" and offset "60".
        val request = ApiClient.apiService!!.getLikes(
            PAGE_SIZE.toString(), (page * PAGE_SIZE).toString(), LikeFilterState.FavoriteFilter
        )
        send(request, isListLoading) { model ->
            updatePremium(model.data.likes.isPremium)
            likesList.value = model.data.likes.data
            // A non-empty page posts a message with no text. An empty page picks its text from
            // FavoriteFilter as it stands when the answer arrives.
            emptyState.value = RetrofitErrorMessage(
                if (model.data.likes.data.isEmpty())
                    if (LikeFilterState.FavoriteFilter) R.string.st_empty_fav_likes else R.string.st_empty_likes
                else null
            )
        }
    }

    /**
     * Reloads from offset 0 and shows the refresh spinner.
     */
    override fun refresh() = loadLikes(0, true)
}
