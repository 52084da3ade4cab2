/*
 * Performs the blocking authentication HTTP calls: each method aims the injected Retrofit builder
 * at the given domain, creates an ApiService and executes one request on the calling thread.
 * Network failures throw IOException, while non-2xx replies come back as an unsuccessful Response.
 */
package lt.telnolor.tasker.client.app.ui.data

import java.io.IOException

import javax.inject.Inject

import lt.telnolor.tasker.client.app.network.AccessToken
import lt.telnolor.tasker.client.app.network.ApiService
import lt.telnolor.tasker.client.app.network.LoginDataFactory

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.Retrofit

class LoginDataSource @Inject constructor(private val retrofitBuilder: Retrofit.Builder) {
    @Throws(IOException::class)
    fun login(domain: String, userEmail: String, password: String, imei: String): Response<AccessToken> {
        // baseUrl changes the injected builder itself, and Retrofit throws
        // IllegalArgumentException unless domain is a valid http(s) URL whose path ends in a
        // slash.
        val apiService = retrofitBuilder
            .baseUrl(domain)
            .build()
            .create(ApiService::class.java)

        return apiService.accessToken(
            LoginDataFactory.createLoginData(userEmail, password, imei)
        ).execute()
    }

    @Throws(IOException::class)
    fun logout(domain: String, token: String): Response<ResponseBody> {
        val apiService = retrofitBuilder
            .baseUrl(domain)
            .build()
            .create(ApiService::class.java)

        // The stored access token goes out with a Bearer prefix.
        return apiService.logout("Bearer $token").execute()
    }

    @Throws(IOException::class)
    fun auth(domain: String, refreshToken: String, imei: String): Response<AccessToken> {
        val apiService = retrofitBuilder
            .baseUrl(domain)
            .build()
            .create(ApiService::class.java)

        // This is the same endpoint as login, but with a refresh-token payload.
        return apiService.accessToken(
            LoginDataFactory.createRefreshToken(refreshToken,imei)
        ).execute()
    }
}
