/*
 * Holds the optional domain and email used to prefill the login form.
 */
package lt.telnolor.tasker.client.app.ui.login

data class DomainEmail(
        val domain: String? = null,
        val email: String? = null
)
