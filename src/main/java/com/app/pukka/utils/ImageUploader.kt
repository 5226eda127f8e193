/*
 * Sends a file with folder as a multipart form through one shared OkHttp client. The result is
 * passed to an UploadCallback through a Handler on the context's main looper. Any 2xx status
 * counts as success. The address handed back is built from the folder and the file's name, not
 * read from the response.
 */
package com.app.pukka.utils

import android.content.Context
import android.os.Handler
import com.app.pukka.repository.networkrequests.ApiClient
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.net.URLConnection
import java.util.concurrent.TimeUnit

/**
 * Uploads a file to the server's media store: a multipart POST of "folder" and "file" to the REST
 * server's "upload" endpoint. The file keeps its name, so it is then found at
 * `AppUtils.getFileUrl("<folder>/<name>")`. Results come back on the main thread.
 */
class ImageUploader(private val context: Context) {

    /**
     * Told on the main thread how each upload of the given file ended.
     */
    interface UploadCallback {
        fun onUploaded(file: File, url: String)
        fun onUploadFailed(file: File, error: IOException)
    }

    fun upload(file: File, folder: String, callback: UploadCallback) {
        // Guessed from the file's extension. With no known type this is null, and the file part is
        // sent without a content type.
        val type = URLConnection.guessContentTypeFromName(file.name)?.toMediaTypeOrNull()
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("folder", folder)
            .addFormDataPart("file", file.name, file.asRequestBody(type))
            .build()
        val request = Request.Builder()
            .url(ApiClient.baseUrl.toHttpUrl().resolve("upload")!!)
            .header("Authorization", ApplicationGlobal.ACCESS_TOKEN)
            .post(body)
            .build()
        // OkHttp calls back on its own threads, so results are posted here to reach the caller on
        // the main thread.
        val main = Handler(context.mainLooper)
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { callback.onUploadFailed(file, e) }
            }

            override fun onResponse(call: Call, response: Response) {
                // Only the status code is needed; use closes the response and its body.
                val code = response.use { it.code }
                main.post {
                    // For example, folder "chat" and file "IMG_1.jpg" give
                    // getFileUrl("chat/IMG_1.jpg").
                    if (code in 200..299) callback.onUploaded(file, AppUtils.getFileUrl("$folder/${file.name}"))
                    else callback.onUploadFailed(file, IOException("Upload failed with HTTP $code"))
                }
            }
        })
    }

    private companion object {
        /**
         * One client is shared by every uploader, with a long write timeout for large files.
         */
        val client: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build()
    }
}
