/*
 * Response of both accessToken calls, which Gson fills using the @SerializedName keys. Because
 * expiresIn and scope are nullable, they may be null.
 */
package lt.telnolor.tasker.client.app.network

import com.google.gson.annotations.SerializedName

data class AccessToken(
    @SerializedName("cookie") var cookie: String,
    @SerializedName("access_token") var accessToken: String,
    @SerializedName("refresh_token") var refreshToken: String,
    @SerializedName("token_type") var tokenType: String,
    @SerializedName("expires_in") var expiresIn: Long? = null,
    @SerializedName("scope") var scope: String? = null
)
