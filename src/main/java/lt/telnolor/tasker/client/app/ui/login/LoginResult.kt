package lt.telnolor.tasker.client.app.ui.login

/**
 * Result of a login attempt: success or error message resource
 */
data class LoginResult(
        val success: Int? = null,
        val error: Int? = null
)
