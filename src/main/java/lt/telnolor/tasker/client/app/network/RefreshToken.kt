/*
 * Refresh request body for ApiService.accessToken. grant_type defaults to "refresh_token" and the
 * client fields share LoginData's defaults, so normally only imei and refreshToken vary.
 */
package lt.telnolor.tasker.client.app.network

import com.google.gson.annotations.SerializedName

data class RefreshToken(
    @SerializedName("imei") var imei: String,
    @SerializedName("refresh_token") var refreshToken: String,
    @SerializedName("grant_type") var grantType: String = "refresh_token",
    @SerializedName("client_id") var clientId: String = "YOUR_CLIENT_ID",
    @SerializedName("client_secret") var clientSecret: String = "YOUR_CLIENT_SECRET"
)
