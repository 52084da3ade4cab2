/*
 * Pins the rules of isEmailValid. A well-formed address passes, while a lone "@" and text with a
 * space before the "@" fail. A plain user name without "@" passes, and a blank string fails.
 */
package lt.telnolor.tasker.client.app.ui.login

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginViewModelKtTest {
    @Test
    fun anEmailMustBeWellFormedAndAUserNameMustNotBeBlank() {
        assertTrue(isEmailValid("demo@example.com"))
        assertFalse(isEmailValid("@"))
        assertFalse(isEmailValid("a b@"))
        assertTrue(isEmailValid("demo"))
        assertFalse(isEmailValid(" "))
    }
}
