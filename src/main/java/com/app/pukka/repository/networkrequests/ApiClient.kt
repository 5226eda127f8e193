/*
 * Builds the Retrofit ApiService that requests go through. It uses an OkHttp client with 30-second
 * connect and read timeouts that adds an Authorization header to each request. Gson parses the
 * bodies, and each call returns an RxJava2 Single. Setting baseUrl rebuilds the service, so a
 * reference to the old apiService keeps using the old address.
 */
package com.app.pukka.repository.networkrequests

import com.app.pukka.utils.ApplicationGlobal
import okhttp3.OkHttpClient
import okhttp3.Request
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The app's REST client. The server's address is the setting "pukka.api.url" (a system
 * property), so that runs and tests point it at a server on this machine.
 */
object ApiClient {

    var baseUrl: String = System.getProperty("pukka.api.url", "http://localhost:8080/api/")
        set(value) {
            field = value
            apiService = create()
        }

    var apiService: ApiService? = create()
        private set

    private fun create(): ApiService {
        // ACCESS_TOKEN is read each time a request runs, so a token set after the client is built
        // still goes out without a rebuild.
        val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val request: Request = chain.request().newBuilder()
                    .header("Authorization", ApplicationGlobal.ACCESS_TOKEN)
                    .build()
                chain.proceed(request)
            }
            .build()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
