/*
 * Shows the login form, or goes straight to MainWebViewActivity when the stored preferences report
 * a session. Otherwise it inflates the layout, gets LoginViewModel from the injected factory and
 * observes three streams: form state, which enables the button and sets field errors; login
 * result, which hides the progress bar and shows an error or starts the app; and, on a fresh start
 * only, the prefill values. Each text edit sends all three fields to loginDataChanged. The button
 * or the keyboard's done action builds a URL from the domain and calls login. Both injected fields
 * must be set before onCreate reads them, or the lateinit access throws.
 */
package lt.telnolor.tasker.client.app.ui.login

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import javax.inject.Inject
import lt.telnolor.tasker.client.app.di.Injectable
import lt.telnolor.tasker.client.app.preferences.PreferenceStore
import lt.telnolor.tasker.client.app.ui.webview.MainWebViewActivity
import lt.telnolor.tasker.client.demo.app.R

/**
 * Main login screen
 */
class LoginActivity : AppCompatActivity(), Injectable {
    /**
     * Each lazy lookup runs on first use, so these views must only be touched after setContentView
     * in the not-logged-in branch.
     */
    private val domainInputLayout: TextInputLayout by lazy { findViewById<TextInputLayout>(R.id.domainInputLayout) }
    private val domainNameEditText: EditText by lazy { findViewById<EditText>(R.id.domainEditText) }
    private val progressBar: ProgressBar by lazy { findViewById<ProgressBar>(R.id.loading) }
    private val emailEditText: EditText by lazy { findViewById<EditText>(R.id.emailEditText) }
    private val loginButton: Button by lazy { findViewById<Button>(R.id.loginButton) }
    private val passwordEditText: EditText by lazy { findViewById<EditText>(R.id.passwordEditText) }
    private val emailInputLayout: TextInputLayout by lazy { findViewById<TextInputLayout>(R.id.emailInputLayout) }
    private val passwordTextInputLayout: TextInputLayout by lazy { findViewById<TextInputLayout>(R.id.passwordTextInputLayout) }

    /**
     * This is assigned only in the else branch, which is also the only place that wires up the
     * callbacks that use it.
     */
    private lateinit var loginViewModel: LoginViewModel

    @Inject
    lateinit var preferenceStore: PreferenceStore

    @Inject
    lateinit var viewModelFactory: LoginViewModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (preferenceStore.isLoggedIn()) {
            startActivity(Intent(this, MainWebViewActivity::class.java))
            // Finishing removes the login screen from the back stack.
            finish()
        } else {
            setContentView(R.layout.activity_login)
            loginViewModel = ViewModelProviders.of(this, viewModelFactory).get(LoginViewModel::class.java)
            loginViewModel.loginFormState.observe(this@LoginActivity, Observer { loginFormState ->
                if (loginFormState == null) {
                    return@Observer
                }
                // Each error is cleared when its value is null, so a message disappears once its
                // field becomes valid.
                loginButton.isEnabled = loginFormState.isDataValid
                if (loginFormState.emailError != null) {
                    emailInputLayout.error = getString(loginFormState.emailError)
                } else {
                    emailInputLayout.error = null
                }
                if (loginFormState.passwordError != null) {
                    passwordTextInputLayout.error = getString(loginFormState.passwordError)
                } else {
                    passwordTextInputLayout.error = null
                }
                if (loginFormState.domainError != null) {
                    domainInputLayout.error = getString(loginFormState.domainError)
                } else {
                    domainInputLayout.error = null
                }
            })

            loginViewModel.loginResult.observe(this@LoginActivity, Observer { loginResult ->
                if (loginResult == null) {
                    return@Observer
                }
                // The progress bar is hidden for both outcomes.
                progressBar.visibility = View.INVISIBLE
                if (loginResult.error != null) {
                    // The error is a string resource id, so the Int overload of Snackbar.make is
                    // used.
                    Snackbar.make(window.decorView, loginResult.error, Snackbar.LENGTH_LONG).show()
                } else if (loginResult.success != null) {
                    startApp()
                }
            })

            // The prefill is skipped on recreation, where the EditTexts restore their own text and
            // load is not called again.
            if (savedInstanceState == null) {
                loginViewModel.domainEmail.observe(this, Observer { domainEmail ->
                    domainEmail.domain?.let { domainNameEditText.setText(it.replace("https://", "").replace(".taskertools.com/", "")) }
                    domainEmail.email?.let { emailEditText.setText(it) }

                    // The last requestFocus call wins, so focus lands on the first empty field in
                    // the order domain, email, password.
                    if (passwordEditText.text.isEmpty()) {
                        passwordEditText.requestFocus()
                    }
                    if (emailEditText.text.isEmpty()) {
                        emailEditText.requestFocus()
                    }
                    if (domainNameEditText.text.isEmpty()) {
                        domainNameEditText.requestFocus()
                    }
                })
                loginViewModel.load()
            }

            emailEditText.afterTextChanged {
                // Every change sets the flag, including text set by the prefill, which LiveData
                // delivers once the activity starts and so after these watchers are attached.
                emailEditText.isActivated = true
                notifyLoginDataChanged()
            }

            domainNameEditText.afterTextChanged {
                domainNameEditText.isActivated = true
                notifyLoginDataChanged()
            }

            passwordEditText.apply {
                afterTextChanged {
                    passwordEditText.isActivated = true
                    notifyLoginDataChanged()
                }

                // Returning false leaves the action unconsumed, so the keyboard's default handling
                // still runs after doLogin.
                setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        doLogin()
                    }
                    false
                }
            }

            loginButton.setOnClickListener {
                doLogin()
            }
        }
    }

    /**
     * All three fields are sent on every edit, so the view model checks the whole form each time.
     */
    private fun notifyLoginDataChanged() {
        loginViewModel.loginDataChanged(
                domainNameEditText.isActivated,
                domainNameEditText.text.toString(),
                emailEditText.isActivated,
                emailEditText.text.toString(),
                passwordEditText.isActivated,
                passwordEditText.text.toString()
        )
    }

    private fun startApp() {
        startActivity(Intent(this, MainWebViewActivity::class.java))
        this.finish()
    }

    private fun doLogin() {
        // The progress bar stays visible until the loginResult observer hides it.
        progressBar.visibility = View.VISIBLE
        // The domain text is passed as the format argument of the web_view_url string resource.
        val url: String = baseContext.getString(R.string.web_view_url, domainNameEditText.text.toString())
        loginViewModel.login(
                url,
                emailEditText.text.toString(),
                passwordEditText.text.toString()
        )
    }
}

/**
 * Runs afterTextChanged with the new text each time the user edits this field.
 */
fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    // Each call adds another watcher; calling it twice on one field runs both callbacks.
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            afterTextChanged.invoke(editable.toString())
        }

        // These callbacks are required by TextWatcher but not needed here.
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    })
}
