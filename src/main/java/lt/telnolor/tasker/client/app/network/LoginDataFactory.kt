/*
 * Builds token request bodies and leaves the grant and client fields at their defaults.
 */
package lt.telnolor.tasker.client.app.network

object LoginDataFactory {
    fun createLoginData(userEmail: String, password: String, imei: String): LoginData {
        return LoginData(userEmail, password, imei)
    }

    fun createRefreshToken(refreshToken: String, imei: String): RefreshToken {
        // Arguments are swapped to match the constructor order, so createRefreshToken("r", "i")
        // yields imei "i" and refreshToken "r".
        return RefreshToken(imei, refreshToken)
    }
}
