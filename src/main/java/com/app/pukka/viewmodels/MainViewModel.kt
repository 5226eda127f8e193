package com.app.pukka.viewmodels

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.app.pukka.repository.models.InstagramCodeResponseModel
import com.app.pukka.repository.models.LoginData
import com.app.pukka.repository.models.LoginResponseModel
import com.app.pukka.repository.models.UserData
import com.app.pukka.repository.networkrequests.ApiClient
import com.app.pukka.repository.networkrequests.ResponseCallback
import com.app.pukka.repository.preferences.PreferenceStore
import com.app.pukka.utils.ApplicationGlobal
import com.google.gson.Gson
import retrofit2.Response

/**
 * The login screens' requests. A login keeps the session token and the user in the "Kaimzz"
 * preferences (accessToken, userData); isLogined, which sends the splash home, is set once the
 * user is no longer new (has given a date of birth).
 */
class MainViewModel(app: Application) : FeedViewModel(app) {

    val instagramUser = MutableLiveData<InstagramCodeResponseModel>()
    val loginData = MutableLiveData<LoginData>()
    val profileUpdated = MutableLiveData<Boolean>()

    fun loginWithInstagram(code: String) {
        isLoading.value = true
        send(ApiClient.apiService!!.loginWithInstagram(code), isLoading) {
            instagramUser.value = it
        }
    }

    fun login(instagramId: String) {
        isLoading.value = true
        send(ApiClient.apiService!!.login(instagramId), isLoading) {
            saveLogin(it.data)
            loginData.value = it.data
        }
    }

    /** Set when the server refuses the user's country (HTTP 451). */
    val countryBanned = MutableLiveData<Boolean>()

    /** dob is yyyy-MM-dd. */
    fun updateProfile(dob: String, countryCode: String, phoneNo: String) {
        isLoading.value = true
        val answer = callback<LoginResponseModel>(isLoading, postError = true) {
            saveLogin(it.data)
            profileUpdated.value = true
        }
        compositeDisposable.addRequest(ApiClient.apiService!!.updateProfile(dob, countryCode, phoneNo), object : ResponseCallback by answer {
            override fun onResponse(response: Response<*>) {
                if (response.code() != 451) return answer.onResponse(response)
                isLoading.value = false
                countryBanned.value = true
            }
        })
    }

    private fun saveLogin(data: LoginData) {
        if (data.token.isNotEmpty()) ApplicationGlobal.ACCESS_TOKEN = data.token
        updatePremium(data.user.isPremium)
        PreferenceStore(getApplication()).sharedPreferences.edit()
            .putString("accessToken", ApplicationGlobal.ACCESS_TOKEN)
            .putString("userData", Gson().toJson(UserData(data.user)))
            .putBoolean("isLogined", !data.isNewUser)
            .apply()
    }
}
