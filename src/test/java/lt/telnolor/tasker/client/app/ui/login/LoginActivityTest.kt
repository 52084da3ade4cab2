/*
 * Exercises LoginActivity under Robolectric. It covers skipping the form when a refresh token is
 * stored, prefilling from the stored domain and email, and per-field validation. It also covers
 * signing in against the server from TaskerStandIn with good credentials, a wrong password, an
 * unknown domain and an unreachable one. Tests read the app's SharedPreferences through a
 * PreferenceStore on the test's application, and waitFor runs the main looper until the
 * asynchronous results arrive.
 */
package lt.telnolor.tasker.client.app.ui.login

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import lt.telnolor.tasker.client.app.TaskerStandIn
import lt.telnolor.tasker.client.app.TaskerStandIn.DOMAIN
import lt.telnolor.tasker.client.app.TaskerStandIn.EMAIL
import lt.telnolor.tasker.client.app.TaskerStandIn.PASSWORD
import lt.telnolor.tasker.client.app.fillIn
import lt.telnolor.tasker.client.app.preferences.PreferenceStore
import lt.telnolor.tasker.client.app.ui.webview.MainWebViewActivity
import lt.telnolor.tasker.client.app.waitFor
import lt.telnolor.tasker.client.demo.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    /**
     * A getter, not a stored value: each use builds a PreferenceStore over the current test's
     * application, which Robolectric creates anew for every test.
     */
    private val store get() = PreferenceStore(RuntimeEnvironment.getApplication())

    private fun launch() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    private fun LoginActivity.text(id: Int) = findViewById<EditText>(id)

    private fun LoginActivity.layout(id: Int) = findViewById<TextInputLayout>(id)

    /**
     * Looks up the Material Snackbar's text view in the window. Null means no snackbar is showing
     * yet, which the waits below rely on.
     */
    private fun LoginActivity.snackbar() =
        window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    /**
     * nextStartedActivity consumes the intent Robolectric recorded from startActivity. If none was
     * recorded it is null, and the !! fails the test.
     */
    private fun LoginActivity.assertNextScreen(activity: Class<*>) =
        assertEquals(activity.name, shadowOf(this).nextStartedActivity.component!!.className)

    @Test
    fun aSignedInUserGoesStraightToTheWebView() {
        // Only the refresh token is set, and that alone must make LoginActivity skip the form,
        // start the web view and finish.
        store.refreshToken = "stored"
        val activity = launch()
        activity.assertNextScreen(MainWebViewActivity::class.java)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theStoredDomainAndEmailFillTheFormAndFocusLandsOnThePassword() {
        // DOMAIN is stored as the full https URL, while the domain field is expected to show just
        // "demo".
        store.domain = DOMAIN
        store.userEmail = EMAIL
        val activity = launch()
        // The wait lets focus move to the password field on a later pass of the looper.
        waitFor { activity.text(R.id.passwordEditText).hasFocus() }
        assertEquals("demo", activity.text(R.id.domainEditText).text.toString())
        assertEquals(EMAIL, activity.text(R.id.emailEditText).text.toString())
    }

    @Test
    fun onlyEditedFieldsShowTheirErrorsAndOnlyAValidFormCanBeSent() {
        val activity = launch()
        // With nothing stored, focus starts in the domain field.
        waitFor { activity.text(R.id.domainEditText).hasFocus() }
        val button = activity.findViewById<Button>(R.id.loginButton)

        // Editing only the email shows only its error. The untouched domain and password stay
        // clear even though they are empty.
        activity.text(R.id.emailEditText).setText("a b@")
        assertEquals(activity.getString(R.string.invalid_username), activity.layout(R.id.emailInputLayout).error)
        assertNull(activity.layout(R.id.domainInputLayout).error)
        assertNull(activity.layout(R.id.passwordTextInputLayout).error)

        // Typing and then clearing marks the domain and password as edited, so their empty values
        // now show errors.
        activity.text(R.id.domainEditText).setText("demo")
        activity.text(R.id.domainEditText).setText("")
        activity.text(R.id.passwordEditText).setText("x")
        activity.text(R.id.passwordEditText).setText("")
        assertEquals(activity.getString(R.string.invalid_domain), activity.layout(R.id.domainInputLayout).error)
        assertEquals(activity.getString(R.string.invalid_password), activity.layout(R.id.passwordTextInputLayout).error)
        assertFalse(button.isEnabled)

        // With all three fields valid, every error clears and the button is enabled.
        activity.fillIn("demo", EMAIL, PASSWORD)
        assertNull(activity.layout(R.id.domainInputLayout).error)
        assertNull(activity.layout(R.id.emailInputLayout).error)
        assertNull(activity.layout(R.id.passwordTextInputLayout).error)
        assertTrue(button.isEnabled)
    }

    @Test
    fun goodCredentialsStoreTheSessionAndOpenTheWebView() {
        TaskerStandIn.start()
        val activity = launch()
        val progressBar = activity.findViewById<View>(R.id.loading)
        activity.fillIn("demo", EMAIL, PASSWORD)
        activity.findViewById<Button>(R.id.loginButton).performClick()
        // The progress bar shows as soon as the click is handled, before the sign-in has finished.
        assertEquals(View.VISIBLE, progressBar.visibility)

        waitFor { activity.isFinishing }
        // After success the bar is hidden with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, progressBar.visibility)
        activity.assertNextScreen(MainWebViewActivity::class.java)
        assertEquals(DOMAIN, store.domain)
        assertEquals(EMAIL, store.userEmail)
        assertNotNull(store.accessToken)
        assertNotNull(store.refreshToken)
        // Exactly one cookie is stored, and it is the session cookie the server issued at sign-in.
        assertTrue(store.cookies!!.single().startsWith("session="))
    }

    @Test
    fun aWrongPasswordMarksEveryFieldAndSaysTheSignInFailed() {
        TaskerStandIn.start()
        val activity = launch()
        activity.fillIn("demo", EMAIL, "wrong")
        // Submits with the keyboard's Done action instead of the button, so this also checks that
        // the password field sends the form.
        activity.text(R.id.passwordEditText).onEditorAction(EditorInfo.IME_ACTION_DONE)

        waitFor { activity.snackbar() != null }
        assertEquals(activity.getString(R.string.login_failed), activity.snackbar())
        val invalid = activity.getString(R.string.invalid_credentials)
        assertEquals(invalid, activity.layout(R.id.domainInputLayout).error)
        assertEquals(invalid, activity.layout(R.id.emailInputLayout).error)
        assertEquals(invalid, activity.layout(R.id.passwordTextInputLayout).error)
        // After the failure the button is disabled, because every field now carries the
        // invalid-credentials error.
        assertFalse(activity.findViewById<Button>(R.id.loginButton).isEnabled)
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.loading).visibility)
        // A refused sign-in leaves no refresh token behind.
        assertNull(store.refreshToken)
    }

    @Test
    fun anUnknownDomainSaysThereIsNoInternetConnection() {
        val activity = launch()
        // A domain that cannot be found is reported as no internet connection, and the form stays
        // open. This test needs no server.
        activity.fillIn("nosuch", EMAIL, PASSWORD)
        activity.findViewById<Button>(R.id.loginButton).performClick()

        waitFor { activity.snackbar() != null }
        assertEquals(activity.getString(R.string.no_internet_connection), activity.snackbar())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aServerThatCannotBeReachedEndsTheWaitAndSaysTheSignInFailed() {
        val activity = launch()
        // Unlike the unknown domain, a server that cannot be reached is reported as login_failed,
        // and the progress bar is hidden again.
        activity.fillIn("down", EMAIL, PASSWORD)
        activity.findViewById<Button>(R.id.loginButton).performClick()

        waitFor { activity.snackbar() != null }
        assertEquals(activity.getString(R.string.login_failed), activity.snackbar())
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.loading).visibility)
        assertFalse(activity.isFinishing)
    }
}
