/*
 * Tests MainWebViewActivity against the server started by TaskerStandIn. A good refresh loads
 * DOMAIN with the newly issued cookie. An unreachable domain still loads, with the stored cookie,
 * and keeps the tokens. A refused refresh clears tokens and cookies and opens the login form, and
 * signing out does the same and also ends the session on the server. signedIn signs in through the
 * real login form, then opens the web view with the intent that LoginActivity started.
 */
package lt.telnolor.tasker.client.app.ui.webview

import android.content.Intent
import android.webkit.CookieManager
import android.webkit.WebView
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import lt.telnolor.tasker.client.app.TaskerStandIn
import lt.telnolor.tasker.client.app.TaskerStandIn.DOMAIN
import lt.telnolor.tasker.client.app.TaskerStandIn.EMAIL
import lt.telnolor.tasker.client.app.preferences.PreferenceStore
import lt.telnolor.tasker.client.app.signIn
import lt.telnolor.tasker.client.app.ui.login.LoginActivity
import lt.telnolor.tasker.client.app.waitFor
import lt.telnolor.tasker.client.demo.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainWebViewActivityTest {
    private val store get() = PreferenceStore(RuntimeEnvironment.getApplication())

    private fun open(intent: Intent? = null) =
        Robolectric.buildActivity(MainWebViewActivity::class.java, intent).setup().get()

    /**
     * lastLoadedUrl is Robolectric's record of the last loadUrl call, and it stays null until
     * showWebApp runs.
     */
    private fun MainWebViewActivity.loadedUrl() = shadowOf(findViewById<WebView>(R.id.webView)).lastLoadedUrl

    /**
     * Only tokens and cookies may be cleared; the domain and email must survive the return to the
     * login form.
     */
    private fun MainWebViewActivity.assertBackAtLogin() {
        waitFor { isFinishing }
        assertEquals(LoginActivity::class.java.name, shadowOf(this).nextStartedActivity.component!!.className)
        assertNull(store.refreshToken)
        assertNull(store.accessToken)
        assertNull(store.cookies)
        assertEquals(DOMAIN, store.domain)
        assertEquals(EMAIL, store.userEmail)
    }

    private lateinit var signInCookie: String

    private fun signedIn(): MainWebViewActivity {
        val intent = shadowOf(signIn()).nextStartedActivity
        // Keeps the cookie's name=value part, dropping the attributes after the first semicolon,
        // for comparison with the cookie after the refresh.
        signInCookie = store.cookies!!.single().substringBefore(';')
        // Opening the web view runs a refresh. On this server that ends the sign-in session and
        // issues a new one with a new cookie.
        val activity = open(intent)
        // A loaded URL means auth() has finished, whether it succeeded or failed with a network
        // error.
        waitFor { activity.loadedUrl() != null }
        return activity
    }

    @Test
    fun aGoodRefreshShowsTheDomainsPageWithTheNewCookies() {
        val activity = signedIn()

        assertEquals(DOMAIN, activity.loadedUrl())
        val cookie = store.cookies!!.single().substringBefore(';')
        // The refresh replaced the session, so the stored cookie must differ from the one saved at
        // sign-in.
        assertNotEquals(signInCookie, cookie)
        // getCookie returns every cookie for the URL joined by "; ", hence contains rather than
        // equals.
        assertTrue(CookieManager.getInstance().getCookie(DOMAIN).contains(cookie))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun withoutANetworkThePageLoadsWithTheStoredCookies() {
        // This host cannot be reached, so auth() fails with a network error rather than
        // RefreshTokenInvalidException, and the page must still load.
        val unreachable = "https://nosuch.taskertools.com/"
        store.domain = unreachable
        store.refreshToken = "stored"
        store.cookies = setOf("session=stored")

        val activity = open()
        waitFor { activity.loadedUrl() != null }

        assertEquals(unreachable, activity.loadedUrl())
        assertEquals("session=stored", CookieManager.getInstance().getCookie(unreachable))
        // The refresh token survives because only a refused refresh deletes tokens.
        assertEquals("stored", store.refreshToken)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aRefusedRefreshDeletesTheTokensAndOpensTheLoginForm() {
        TaskerStandIn.start()
        store.domain = DOMAIN
        store.userEmail = EMAIL
        // The server never issued these tokens, so its refresh grant finds no session and answers
        // 400 invalid_grant. The test expects that answer to lead back to the login form.
        store.refreshToken = "never-issued"
        store.accessToken = "never-issued"
        store.cookies = setOf("session=never-issued")

        open().assertBackAtLogin()
    }

    @Test
    fun signingOutEndsTheSessionAndOpensTheLoginForm() {
        val activity = signedIn()
        // Saved before signing out, because the store no longer holds it once assertBackAtLogin
        // has passed.
        val accessToken = store.accessToken

        shadowOf(activity).clickMenuItem(R.id.action_sign_out)

        activity.assertBackAtLogin()
        // Calls the logout endpoint directly with the old access token. The server answers 401
        // because the app's own logout already removed that session.
        val logout = URL(DOMAIN + "api/v1/logout").openConnection() as HttpsURLConnection
        logout.requestMethod = "POST"
        logout.setRequestProperty("Authorization", "Bearer $accessToken")
        assertEquals("the app's logout ended the session", 401, logout.responseCode)
    }
}
