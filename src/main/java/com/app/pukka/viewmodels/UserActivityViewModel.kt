/*
 * Loads a user's profile and pages of likes and views, and sends favorite and block or unblock
 * changes, exposing each outcome through LiveData fields. Each request is built from
 * ApiClient.apiService, run on the IO scheduler and delivered on the main thread to an anonymous
 * ResponseCallback wrapped in a matching subscriber. blockUser instead hands its callback to
 * LikesInteractor. Every callback follows one pattern: clear the loading flag, publish data on
 * success, set sessionExpired when the result says so, otherwise post an error, and map thrown
 * exceptions to no_internet or retrofit_failure. Each subscription is added to
 * compositeDisposable.
 */
package com.app.pukka.viewmodels

import android.app.Application
import android.content.Intent
import com.app.pukka.R
import com.app.pukka.repository.interactors.FavoriteSubscriber
import com.app.pukka.repository.interactors.LikesInteractor
import com.app.pukka.repository.interactors.LikesSubscriber
import com.app.pukka.repository.interactors.ProfileSubscriber
import com.app.pukka.repository.interactors.ViewedSubscriber
import com.app.pukka.repository.models.Data
import com.app.pukka.repository.models.Like
import com.app.pukka.repository.models.LikesResponseModel
import com.app.pukka.repository.models.OtherProfileResponseModel
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.Viewed
import com.app.pukka.repository.models.ViewedResponseModel
import com.app.pukka.repository.networkrequests.ApiClient
import com.app.pukka.repository.networkrequests.ResponseCallback
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.views.fragments.LikeFilterState
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.facebook.common.memory.c
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import java.io.IOException

class UserActivityViewModel(app: Application) : BaseViewModel(app) {

    /**
     * Created on first access; in this class only blockUser uses it.
     */
    val interactor by lazy { LikesInteractor() }

    /**
     * Set by loadUserProfile from the profile response's data, which the type allows to be null.
     */
    val userProfileData = MutableLiveData<Data?>()
    /**
     * Set by loadViews to the latest page only; each response replaces the value rather than
     * appending to it.
     */
    val viewedList = MutableLiveData<List<Viewed>>()
    /**
     * Set by loadLikes to the latest page only; each response replaces the value rather than
     * appending to it.
     */
    val likesList = MutableLiveData<List<Like>>()
    /**
     * Set to true by blockUser after a successful block or unblock; nothing in this class sets it
     * back to false.
     */
    val blockSuccess = MutableLiveData<Boolean>()
    val blockedFlag = MutableLiveData<Boolean>()

    /**
     * mShowProgress only decides whether isLoading is raised; every callback path clears it, so a
     * call without progress still leaves isLoading false.
     */
    fun loadUserProfile(userId: String?, viewType: String, mShowProgress: Boolean) {
        if (mShowProgress)
            isLoading.value = true
        val responseCallback = object : ResponseCallback {

            override fun onResponse(response: Response<*>) {
                try {
                    isLoading.value = false
                    val result = c.H(response.raw().code)
                    val responseModel = response.body()
                    if (result.isSuccess && responseModel != null) {
                        // A body of another type throws here, which the catch block reports as
                        // retrofit_failure.
                        val otherProfileModel = responseModel as OtherProfileResponseModel
                        userProfileData.value = otherProfileModel.data
                    } else {
                        if (result.isSessionExpired) {
                            sessionExpired.value = true
                        } else {
                            // A null errorBody() makes the !! throw, so that case also ends as
                            // retrofit_failure through the catch block.
                            errorMessage.postValue(RetrofitErrorMessage(message = c.Z(response.errorBody()!!)))
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    isLoading.value = false
                    errorMessage.postValue(
                        RetrofitErrorMessage(
                            if (e is IOException)
                                R.string.no_internet
                            else R.string.retrofit_failure
                        )
                    )
                }
            }

            // Receives failures reported by the subscriber rather than thrown inside onResponse;
            // the same IOException test picks the message.
            override fun onError(e: Throwable) {
                e.printStackTrace()
                isLoading.value = false
                errorMessage.postValue(
                    RetrofitErrorMessage(
                        if (e is IOException)
                            R.string.no_internet
                        else R.string.retrofit_failure
                    )
                )
            }
        }
        // subscribeOn(io) keeps the network call off the main thread, and observeOn(mainThread)
        // delivers the callback there, which the plain .value writes (setValue) inside it require.
        val request = ApiClient.apiService!!.getUserProfile(userId, viewType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val subscriber = ProfileSubscriber(responseCallback)
        request.subscribe(subscriber)
        // Adding the subscriber lets it be disposed together with the other subscriptions held in
        // compositeDisposable.
        compositeDisposable.add(subscriber)
    }

    /**
     * Uses isListLoading rather than isLoading, and assigns mShowProgress directly, so passing
     * false also clears a flag left true by an earlier call. skipCount goes out as the offset
     * string next to a fixed limit of "10"; for example, skipCount 20 sends "10" and "20".
     */
    fun loadLikes(skipCount: Int, mShowProgress: Boolean) {
        isListLoading.value = mShowProgress
        val responseCallback = object : ResponseCallback {

            override fun onResponse(response: Response<*>) {
                try {
                    isListLoading.value = false
                    val result = c.H(response.raw().code)
                    val responseModel = response.body()
                    if (result.isSuccess && responseModel != null) {
                        val likesRequestModel = responseModel as LikesResponseModel
                        likesList.value = likesRequestModel.data.likes.data
                        updatePremium(likesRequestModel.data.likes.isPremium)
                        // LikeFilterState.FavoriteFilter is read again when the response arrives,
                        // so the empty message follows the filter's value at that moment. A
                        // non-empty page posts RetrofitErrorMessage(null), which replaces an
                        // earlier empty-state value.
                        if (likesRequestModel.data.likes.data.isEmpty())
                            emptyState.postValue(RetrofitErrorMessage(if (LikeFilterState.FavoriteFilter) R.string.st_empty_fav_likes else R.string.st_empty_likes))
                        else
                            emptyState.postValue(RetrofitErrorMessage(null))
                    } else {
                        if (result.isSessionExpired) {
                            sessionExpired.value = true
                        } else {
                            // A null errorBody() makes the !! throw here, and the catch block
                            // turns it into retrofit_failure.
                            errorMessage.postValue(RetrofitErrorMessage(message = c.Z(response.errorBody()!!)))
                        }
                    }
                } catch (e: Exception) {
                    // An exception raised after likesList is assigned leaves that page in place
                    // while still clearing isListLoading and posting an error.
                    e.printStackTrace()
                    isListLoading.value = false
                    errorMessage.postValue(
                        RetrofitErrorMessage(
                            if (e is IOException)
                                R.string.no_internet
                            else R.string.retrofit_failure
                        )
                    )
                }
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                isListLoading.value = false
                errorMessage.postValue(
                    RetrofitErrorMessage(
                        if (e is IOException)
                            R.string.no_internet
                        else R.string.retrofit_failure
                    )
                )
            }
        }
        // Pages of 10 items
        val request = ApiClient.apiService!!.getLikes("10", skipCount.toString(), LikeFilterState.FavoriteFilter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val subscriber = LikesSubscriber(responseCallback)
        request.subscribe(subscriber)
        compositeDisposable.add(subscriber)
    }

    /**
     * Works like loadLikes for views: isListLoading is set from mShowProgress, the limit is "10"
     * with skipCount as the offset string, and an empty page picks st_empty_fav_viewed or
     * st_empty_viewed from FavoriteFilter.
     */
    fun loadViews(skipCount: Int, mShowProgress: Boolean) {
        isListLoading.value = mShowProgress
        val responseCallback = object : ResponseCallback {

            override fun onResponse(response: Response<*>) {
                try {
                    isListLoading.value = false
                    val result = c.H(response.raw().code)
                    val responseModel = response.body()
                    if (result.isSuccess && responseModel != null) {
                        // A body of another type makes this cast throw, and the catch block
                        // reports retrofit_failure.
                        val viewedRequestModel = responseModel as ViewedResponseModel
                        viewedList.value = viewedRequestModel.data.views.data
                        updatePremium(viewedRequestModel.data.views.isPremium)
                        if (viewedRequestModel.data.views.data.isEmpty())
                            emptyState.postValue(RetrofitErrorMessage(if (LikeFilterState.FavoriteFilter) R.string.st_empty_fav_viewed else R.string.st_empty_viewed))
                        else
                            emptyState.postValue(RetrofitErrorMessage(null))
                    } else {

                        if (result.isSessionExpired) {
                            sessionExpired.value = true
                        } else {
                            errorMessage.postValue(RetrofitErrorMessage(message = c.Z(response.errorBody()!!)))
                        }
                    }
                } catch (e: Exception) {
                    // An exception after viewedList is assigned keeps the new page but still
                    // clears isListLoading and posts an error.
                    e.printStackTrace()
                    isListLoading.value = false
                    errorMessage.postValue(
                        RetrofitErrorMessage(
                            if (e is IOException)
                                R.string.no_internet
                            else R.string.retrofit_failure
                        )
                    )
                }
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                isListLoading.value = false
                errorMessage.postValue(
                    RetrofitErrorMessage(
                        if (e is IOException)
                            R.string.no_internet
                        else R.string.retrofit_failure
                    )
                )
            }
        }
        // Pages of 10 items
        val request = ApiClient.apiService!!.getViewed("10", skipCount.toString(), LikeFilterState.FavoriteFilter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val subscriber = ViewedSubscriber(responseCallback)
        request.subscribe(subscriber)
        compositeDisposable.add(subscriber)
    }

    /**
     * Never raises isLoading, yet every callback path sets it to false. On success nothing is
     * stored in a LiveData field; the result is only broadcast.
     */
    fun updateFavorite(userid: String, favType: Boolean, typeId: Boolean) {
        val responseCallback = object : ResponseCallback {

            override fun onResponse(response: Response<*>) {
                try {
                    isLoading.value = false
                    val result = c.H(response.raw().code)
                    val responseModel = response.body()
                    if (result.isSuccess && responseModel != null) {
                        // Success is announced through a local broadcast with action
                        // "userProfile", which reaches receivers registered for that action. For
                        // favType true the extras are userId, isFav 1 and userActionType 3; for
                        // false, isFav is 0.
                        val intent = Intent("userProfile")
                        intent.putExtra("userId", userid)
                        intent.putExtra("isFav", if (favType) 1 else 0)
                        intent.putExtra("userActionType", 3)
                        LocalBroadcastManager.getInstance(getApplication<Application>()).sendBroadcast(
                            intent
                        )
                    } else {
                        if (result.isSessionExpired) {
                            sessionExpired.value = true
                        } else {
                            // When errorBody() is null, the !! throws and the catch block posts
                            // retrofit_failure.
                            errorMessage.postValue(RetrofitErrorMessage(message = c.Z(response.errorBody()!!)))
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    isLoading.value = false
                    errorMessage.postValue(
                        RetrofitErrorMessage(
                            if (e is IOException)
                                R.string.no_internet
                            else R.string.retrofit_failure
                        )
                    )
                }
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                isLoading.value = false
                errorMessage.postValue(
                    RetrofitErrorMessage(
                        if (e is IOException)
                            R.string.no_internet
                        else R.string.retrofit_failure
                    )
                )
            }
        }
        // typeId is passed to the API along with userid and favType but plays no part in the
        // broadcast.
        val request = ApiClient.apiService!!.updateFavorite(userid, favType, typeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val subscriber = FavoriteSubscriber(responseCallback)
        request.subscribe(subscriber)
        compositeDisposable.add(subscriber)
    }

    /**
     * isLoading is raised before the request, and every callback path below clears it again.
     */
    fun blockUser(userId: String, block: String?) {
        isLoading.value = true
        val responseCallback = object :
            ResponseCallback {

            override fun onResponse(response: Response<*>) {
                try {
                    isLoading.value = false
                    val result =
                        c.H(response.raw().code)
                    val responseModel = response.body()
                    if (result.isSuccess && responseModel != null) {
                        // Only the exact string "1" selects the blocked message; any other value,
                        // null included, selects the unblock message.
                        if (block == "1")
                            // If ApplicationGlobal.context is null, getString is skipped and
                            // successMessage is set to null.
                            successMessage.value =
                                ApplicationGlobal.context?.getString(R.string.user_blocked_successfully)
                        else
                            successMessage.value =
                                ApplicationGlobal.context?.getString(R.string.st_user_unblock_successfully)

                        // Set after successMessage, so an observer of blockSuccess that reads
                        // successMessage finds the new text already there.
                        blockSuccess.value = true
                    } else {
                        if (result.isSessionExpired) {
                            sessionExpired.value = true
                        } else {
                            // A null errorBody() makes the !! throw, and the catch block reports
                            // retrofit_failure.
                            errorMessage.postValue(RetrofitErrorMessage(message = c.Z(response.errorBody()!!)))
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    isLoading.value = false
                    errorMessage.postValue(
                        RetrofitErrorMessage(
                            if (e is IOException)
                                R.string.no_internet
                            else R.string.retrofit_failure
                        )
                    )
                }
            }

            // An IOException passed here posts no_internet; any other throwable posts
            // retrofit_failure, and isLoading is cleared either way.
            override fun onError(e: Throwable) {
                e.printStackTrace()
                isLoading.value = false
                errorMessage.postValue(
                    RetrofitErrorMessage(
                        if (e is IOException)
                            R.string.no_internet
                        else R.string.retrofit_failure
                    )
                )
            }
        }
        // The request is made inside LikesInteractor.blockUser, which takes the callback and
        // returns what is added to compositeDisposable.
        compositeDisposable.add(interactor.blockUser(userId, block, responseCallback))
    }
}
