package lt.telnolor.tasker.client.app.preferences

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import java.util.UUID
import javax.inject.Inject
import lt.telnolor.tasker.client.app.preferences.PreferenceHelper.defaultPrefs
import lt.telnolor.tasker.client.app.preferences.PreferenceHelper.get
import lt.telnolor.tasker.client.app.preferences.PreferenceHelper.set

private const val KEY_IMEI = "key_imei"
private const val KEY_REFRESH_TOKEN = "key_refresh_token"
private const val KEY_ACCESS_TOKEN = "key_access_token"
private const val KEY_DOMAIN = "key_domain"
private const val KEY_COOKIE_TOKEN = "key_cookie_token"
private const val KEY_USER_EMAIL = "key_user_email"

class PreferenceStore @Inject constructor(val context: Context) {

    val prefs: SharedPreferences = defaultPrefs(context)

    init {
        // The device id is made once and kept, so sign-in and refresh send the same one
        if (prefs.get<String>(KEY_IMEI) == null) {
            prefs[KEY_IMEI] = UUID.randomUUID().toString()
        }
    }

    /**
     * Never null, because init writes a UUID when none is stored before any caller can read it,
     * so every PreferenceStore instance sees the same id.
     */
    val imei: String
        get() = prefs[KEY_IMEI]!!

    var refreshToken: String?
        get() = prefs[KEY_REFRESH_TOKEN]
        set(value) {
            prefs[KEY_REFRESH_TOKEN] = value
        }

    var accessToken: String?
        get() = prefs[KEY_ACCESS_TOKEN]
        set(value) {
            prefs[KEY_ACCESS_TOKEN] = value
        }

    var domain: String?
        get() = prefs[KEY_DOMAIN]
        set(value) {
            prefs[KEY_DOMAIN] = value
        }

    var cookies: Set<String>?
        get() = prefs[KEY_COOKIE_TOKEN]
        set(value) {
            prefs[KEY_COOKIE_TOKEN] = value
        }

    var userEmail: String?
        get() = prefs[KEY_USER_EMAIL]
        set(value) {
            prefs[KEY_USER_EMAIL] = value
        }

    /**
     * Domain and userEmail are left untouched, so they outlast the tokens.
     */
    fun deleteTokens() {
        cookies = null
        accessToken = null
        refreshToken = null
    }

    fun isLoggedIn(): Boolean {
        // Only the refresh token decides login state; an access token alone does not count, and an
        // empty string counts as absent.
        return !TextUtils.isEmpty(refreshToken)
    }
}
