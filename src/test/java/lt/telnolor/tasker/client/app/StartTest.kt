/*
 * Checks the start path without any server. The application must be a ClientApplication whose
 * injector is already set, and the manifest's launcher activity must be LoginActivity. Started
 * from the launcher intent, that activity must have its injected fields and show the domain field
 * with the login button disabled.
 */
package lt.telnolor.tasker.client.app

import android.view.View
import lt.telnolor.tasker.client.app.ui.login.LoginActivity
import lt.telnolor.tasker.client.demo.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun theLauncherOpensTheInjectedLoginForm() {
        val application = RuntimeEnvironment.getApplication()
        assertTrue(application is ClientApplication)
        // A non-null androidInjector() shows that the application was injected before the test
        // began, which activity injection needs.
        assertNotNull((application as ClientApplication).androidInjector())

        val launch = application.packageManager.getLaunchIntentForPackage(application.packageName)!!
        assertEquals(LoginActivity::class.java.name, launch.component!!.className)

        val activity = Robolectric.buildActivity(LoginActivity::class.java, launch).setup().get()
        assertNotNull(activity.preferenceStore)
        assertNotNull(activity.viewModelFactory)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.domainEditText).visibility)
        // Nothing has been typed, so the form is not valid and the button starts disabled.
        assertFalse(activity.findViewById<View>(R.id.loginButton).isEnabled)
    }
}
