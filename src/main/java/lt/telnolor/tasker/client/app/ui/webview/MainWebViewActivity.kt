/*
 * Opens the web view of the stored domain after asking LoginRepository to refresh the session, and
 * handles the sign-out menu item. onCreate subscribes to auth(). On success, or on any error other
 * than RefreshTokenInvalidException, showWebApp copies the stored cookies into the CookieManager
 * for the domain and loads it. A refused refresh clears the tokens and switches to LoginActivity.
 * Sign-out goes to the login screen only once logout() completes, and every subscription joins one
 * CompositeDisposable that onDestroy disposes.
 */
package lt.telnolor.tasker.client.app.ui.webview

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import lt.telnolor.tasker.client.app.di.Injectable
import lt.telnolor.tasker.client.app.network.RefreshTokenInvalidException
import lt.telnolor.tasker.client.app.preferences.PreferenceStore
import lt.telnolor.tasker.client.app.ui.data.LoginRepository
import lt.telnolor.tasker.client.app.ui.login.LoginActivity
import lt.telnolor.tasker.client.demo.app.R

/**
 * Shows the Tasker web app of the stored domain, once the session has been refreshed.
 */
class MainWebViewActivity : AppCompatActivity(), Injectable {
    /**
     * The lazy lookup runs findViewById once, on first use, and keeps the result, so nothing may
     * touch webView before setContentView in onCreate.
     */
    private val webView: WebView by lazy { findViewById<WebView>(R.id.webView) }

    @Inject
    lateinit var preferenceStore: PreferenceStore

    @Inject
    lateinit var loginRepository: LoginRepository

    private val subscriptions = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_web_view)
        webView.settings.javaScriptEnabled = true
        // Links open inside the web view, not in a browser.
        webView.webViewClient = WebViewClient()

        // Both outcomes are handled, so a failing auth never reaches RxJava's global error
        // handler; only the refused-refresh case leaves this screen.
        subscriptions.add(loginRepository.auth().subscribe(
            { showWebApp() },
            { error ->
                if (error is RefreshTokenInvalidException) {
                    // Tokens go first, or the login screen sends the user straight back here.
                    preferenceStore.deleteTokens()
                    openLogin()
                } else {
                    // No network: the page still loads with the cookies already stored.
                    Log.e(MainWebViewActivity::class.java.simpleName, "auth", error)
                    // On a network failure the stored refresh token is kept, so the next start
                    // tries the refresh again.
                    showWebApp()
                }
            }
        ))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_web_view, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_sign_out) {
            // openLogin runs only in the completion handler. If logout fails, the error is logged
            // and this activity stays open.
            subscriptions.add(loginRepository.logout().subscribe(
                {},
                { error -> Log.e(MainWebViewActivity::class.java.simpleName, "logout", error) },
                { openLogin() }
            ))
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Disposing before super.onDestroy drops any pending auth or logout callback, so none of
        // them loads into the web view or starts an activity after this one is gone.
        subscriptions.dispose()
        super.onDestroy()
    }

    private fun showWebApp() {
        // With no stored domain nothing loads and the web view stays empty. Each stored cookie
        // string is set against the domain URL before loadUrl, so the first page request carries
        // them.
        preferenceStore.domain?.let { domain ->
            val cookieManager = CookieManager.getInstance()
            preferenceStore.cookies?.forEach { cookieManager.setCookie(domain, it) }
            webView.loadUrl(domain)
        }
    }

    private fun openLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
        // finish() removes this activity from the back stack, so Back from the login form does not
        // return to a web view whose session was dropped.
        finish()
    }
}
