/*
 * Token request body for ApiService.accessToken. Callers set only username, password and imei,
 * while grant_type, client_id and client_secret keep the defaults below unless overridden.
 */
package lt.telnolor.tasker.client.app.network

import com.google.gson.annotations.SerializedName

data class LoginData(
    @SerializedName("username") val username: String,
    @SerializedName("password") val password: String,
    @SerializedName("imei") var imei: String,
    @SerializedName("grant_type") val grantType: String = "https://grant-host.example",
    @SerializedName("client_id") var clientId: String = "YOUR_CLIENT_ID",
    @SerializedName("client_secret") var clientSecret: String = "YOUR_CLIENT_SECRET"
)
