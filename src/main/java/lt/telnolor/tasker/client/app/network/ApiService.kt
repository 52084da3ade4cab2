/*
 * Retrofit endpoints. Both accessToken overloads POST to the same path and differ only in which
 * body Gson serializes. The leading slash makes each path replace any path in the base URL.
 */
package lt.telnolor.tasker.client.app.network

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface ApiService {

    @POST("/oauth/v2/token")
    fun accessToken(@Body loginData: LoginData): Call<AccessToken>

    @POST("/oauth/v2/token")
    fun accessToken(@Body refreshToken: RefreshToken): Call<AccessToken>

    @POST("/api/v1/logout")
    fun logout(@Header("Authorization") header: String): Call<ResponseBody>

}
