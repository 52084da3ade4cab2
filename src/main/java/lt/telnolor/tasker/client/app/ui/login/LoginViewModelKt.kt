@file:JvmName("LoginViewModelKt")

package lt.telnolor.tasker.client.app.ui.login

import android.util.Patterns

/**
 * Validation of the domain field in login
 */
fun isDomainValid(domain: String): Boolean {
    // Only emptiness is checked, so a whitespace-only domain passes.
    return domain.isNotEmpty()
}

/**
 * Validation of the email field in login
 */
fun isEmailValid(email: String): Boolean {
    return when {
        '@' in email -> Patterns.EMAIL_ADDRESS.matcher(email).matches()
        else -> !email.isBlank()
    }
}

/**
 * Validation of the password field in login
 */
fun isPasswordValid(password: String): Boolean {
    // Only emptiness is checked, so whitespace-only passwords pass.
    return password.isNotEmpty()
}
