package lt.telnolor.tasker.client.app.ui.login

/**
 * Error state of the login form
 */
data class LoginFormState(
        val domainError: Int? = null,
        val emailError: Int? = null,
        val passwordError: Int? = null,
        val isDataValid: Boolean = false
)
