/*
 * Wraps the login data source in Observables that do nothing until subscribed, then run the
 * blocking calls on the io scheduler and deliver on the Android main thread. Login and refresh
 * store domain, email, cookies and tokens in PreferenceStore on success, and refresh and logout
 * read them back from there.
 */
package lt.telnolor.tasker.client.app.ui.data

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import lt.telnolor.tasker.client.app.network.AccessToken
import lt.telnolor.tasker.client.app.network.RefreshTokenInvalidException
import lt.telnolor.tasker.client.app.preferences.PreferenceStore
import lt.telnolor.tasker.client.app.ui.login.DomainEmail

import okhttp3.ResponseBody

import retrofit2.Response

class LoginRepository @Inject constructor(val preferenceStore: PreferenceStore, val dataSource: LoginDataSource) {
    fun logout(): Observable<Response<ResponseBody>> {
        // Emits no items, only completion. The server is called only when both a domain and an
        // access token are stored, and its response is discarded.
        return Observable.create<Response<ResponseBody>>{
            preferenceStore.domain?.also { domain ->
                preferenceStore.accessToken?.also { token ->
                    dataSource.logout(domain, token)
                }
            }
            // Tokens are cleared after the call returns. If the call throws, create routes the
            // IOException to onError and this line is skipped.
            preferenceStore.deleteTokens()

            it.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun login(
        domain: String,
        userEmail: String,
        password: String
    ): Observable<Response<AccessToken>> {
        return Observable.create<Response<AccessToken>>{

            val response = dataSource.login(domain, userEmail, password, preferenceStore.imei)
            if (response.isSuccessful) {
                // Session data is saved only for a successful response with a body, and set-cookie
                // values are deduplicated into a set. Failed responses are still emitted.
                response.body()?.also{ t ->
                    saveData(
                        userEmail,
                        response.headers().values("set-cookie").toSet(),
                        domain,
                        t
                    )
                }
            }

            it.onNext(
                response
            )
            it.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun auth() : Observable<Response<AccessToken>> {
        return Observable.create<Response<AccessToken>>{
            val refreshToken: String? = preferenceStore.refreshToken
            val domain: String? = preferenceStore.domain

            // Without a stored domain or refresh token, this fails at once with
            // RefreshTokenInvalidException and makes no request.
            if (domain == null) {
                it.onError(
                    RefreshTokenInvalidException()
                )
                return@create
            }

            if(refreshToken == null) {
                it.onError(
                    RefreshTokenInvalidException()
                )
                return@create
            } else {
                val response = dataSource.auth(domain,refreshToken, preferenceStore.imei)
                if (response.isSuccessful) {
                    // Email and domain are rewritten with their stored values, and only cookies
                    // and tokens take new ones.
                    response.body()?.also { t ->
                        saveData(
                            preferenceStore.userEmail,
                            response.headers().values("set-cookie").toSet(),
                            preferenceStore.domain,
                            t
                        )
                    }
                } else if (response.code() == 401 || response.code() == 400) {
                    it.onError(
                        RefreshTokenInvalidException()
                    )
                }

                it.onNext(
                    response
                )
                it.onComplete()
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Overwrites all five values together, so a null accessToken clears both tokens.
     */
    private fun saveData ( userEmail: String?, cookies: Set<String>, domain: String?, accessToken: AccessToken?){
        preferenceStore.domain = domain
        preferenceStore.userEmail = userEmail
        preferenceStore.cookies = cookies

        preferenceStore.accessToken = accessToken?.accessToken
        preferenceStore.refreshToken = accessToken?.refreshToken
    }

    fun loadDomainEmail() : Observable<DomainEmail> {
        // Emits one DomainEmail from stored values, either of which may be null.
        return Observable.create<DomainEmail>{
            it.onNext(
                DomainEmail(preferenceStore.domain, preferenceStore.userEmail)
            )
            it.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
