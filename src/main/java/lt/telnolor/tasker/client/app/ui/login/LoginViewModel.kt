/*
 * Drives the login screen through three LiveData streams: the stored domain and email loaded from
 * the repository, per-field validation state, and the outcome of a sign-in attempt. The view calls
 * load to prefill the form, loginDataChanged on each edit, and login to submit. The top-level
 * validators decide both which field errors show and whether submission is allowed.
 */
package lt.telnolor.tasker.client.app.ui.login

import android.util.Log
import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.Disposable
import lt.telnolor.tasker.client.app.ui.data.LoginRepository
import lt.telnolor.tasker.client.demo.app.R
import java.net.UnknownHostException

class LoginViewModel(private val loginRepository: LoginRepository) : ViewModel() {

    private val _domainEmail = MutableLiveData<DomainEmail>()
    val domainEmail: LiveData<DomainEmail> = _domainEmail

    private val _loginForm = MutableLiveData<LoginFormState>()
    val loginFormState: LiveData<LoginFormState> = _loginForm

    private val _loginResult = MutableLiveData<LoginResult>()
    val loginResult: LiveData<LoginResult> = _loginResult

    /**
     * Holds the subscription of the latest login call, which its completion callback disposes.
     */
    var result: Disposable? = null

    fun load() {
        // Errors are only printed, so domainEmail stays without a value when loading fails.
        loginRepository.loadDomainEmail().subscribe(
            { domainEmail ->
                _domainEmail.value = domainEmail

            },
            { error ->
                error.printStackTrace()
            }
        )
    }

    fun login(domain: String, userEmail: String, password: String) {
        result = loginRepository.login(domain, userEmail, password).subscribe(
            { response ->
                if (response.isSuccessful) {
                    // A successful response yields LoginResult(0). Any other response puts the
                    // same invalid-credentials message on all three fields and disables
                    // submission.
                    _loginResult.value =
                        LoginResult(0)
                } else {
                    _loginForm.value =
                        LoginFormState(R.string.invalid_credentials, R.string.invalid_credentials, R.string.invalid_credentials, false)
                    _loginResult.value = LoginResult(error = R.string.login_failed)
                }
            },
            { error ->
                when (error) {
                    is UnknownHostException -> {
                        // An unknown host says there is no connection; any other error says the
                        // sign-in failed.
                        _loginResult.value = LoginResult( error = R.string.no_internet_connection)
                        Log.e(LoginViewModel::class.java.simpleName, "error", error)
                    }
                    else -> {
                        _loginResult.value = LoginResult(error = R.string.login_failed)
                        error.printStackTrace()
                    }
                }
            },
            {
                result?.dispose()
            }
        )
    }

    fun loginDataChanged(domainActivated: Boolean, domain: String, emailActivated: Boolean, email: String, passwordActivated: Boolean, password: String) {
        // Errors show only for fields the view marks as activated, but canSubmit checks every
        // field. For example, an untouched empty domain (domainActivated false, domain "") shows
        // no error yet still makes canSubmit false.
        val invalidDomain = if (domainActivated && !isDomainValid(domain)) R.string.invalid_domain else null
        val usernameError = if (emailActivated && !isEmailValid(email)) R.string.invalid_username else null
        val passwordError = if (passwordActivated && !isPasswordValid(password)) R.string.invalid_password else null
        val canSubmit = isDomainValid(domain) && isEmailValid(email) && isPasswordValid(password)
        _loginForm.value = LoginFormState(invalidDomain, usernameError, passwordError, canSubmit)
    }
}

/**
 * Validation of the domain field in login
 */
fun isDomainValid(domain: String): Boolean {
    // Any non-empty string passes, including one made only of spaces.
    return domain.isNotEmpty()
}

/**
 * Validation of the email field in login
 */
fun isEmailValid(email: String): Boolean {
    // Input containing '@' must match the full email pattern, so "ann@" fails. Without '@', any
    // non-blank text passes, so "ann" is accepted.
    return when {
        '@' in email -> Patterns.EMAIL_ADDRESS.matcher(email).matches()
        else -> !email.isBlank()
    }
}

/**
 * Validation of the password field in login
 */
fun isPasswordValid(password: String): Boolean {
    return password.isNotEmpty()
}
