package lt.telnolor.tasker.client.app

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import java.io.File
import java.io.IOException
import java.net.Socket
import lt.telnolor.tasker.client.app.ui.login.LoginActivity
import lt.telnolor.tasker.client.demo.app.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Starts the stand-in server of stubs/ once for the test run, serving one account, as the README
 * starts it. Surefire's argLine points the JVM at it (stubs/hosts and its keystore).
 */
object TaskerStandIn {
    const val EMAIL = "demo@example.com"
    const val PASSWORD = "secret"
    const val DOMAIN = "https://demo.taskertools.com/"

    /**
     * A lazy Unit property makes the start happen once; later calls to start() read the cached
     * value and do nothing. If the first start throws, lazy caches nothing and the next call tries
     * again.
     */
    private val started: Unit by lazy {
        // user.dir is the module directory during tests, so its parent is the project root that
        // contains stubs/.
        val root = File(System.getProperty("user.dir")).parentFile
        val java = File(System.getProperty("java.home"), "bin/java").path
        // Runs the source file directly with the current JVM's java launcher, passing the one
        // account as EMAIL:PASSWORD. inheritIO sends the server's output to the test log.
        val process = ProcessBuilder(java, "stubs/TaskerServer.java", "$EMAIL:$PASSWORD")
            .directory(root).inheritIO().start()
        // The hook kills the server when the test JVM exits, so the server does not keep holding
        // port 443 afterwards.
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        // Polls every 100 ms for up to 60 s. The check fails early if the server process has
        // already exited, for example because it could not bind port 443.
        val deadline = System.currentTimeMillis() + 60_000
        while (!listening()) {
            check(process.isAlive && System.currentTimeMillis() < deadline) { "the stand-in server did not start" }
            Thread.sleep(100)
        }
    }

    fun start() = started

    private fun listening(): Boolean = try {
        // Any IOException, such as a refused connection, counts as not listening yet.
        Socket("127.0.0.1", 443).close()
        true
    } catch (e: IOException) {
        false
    }
}

/**
 * Runs the main looper until the work that the app's io threads post there makes done() true.
 */
fun waitFor(done: () -> Boolean) {
    // Gives up after 30 s. Each pass first idles the main looper to run what background work has
    // posted there, then sleeps 10 ms so that work can progress.
    val deadline = System.currentTimeMillis() + 30_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < deadline) { "timed out" }
        Thread.sleep(10)
    }
}

/**
 * Types into the login form as a user would.
 */
fun LoginActivity.fillIn(domain: String, email: String, password: String) {
    findViewById<EditText>(R.id.domainEditText).setText(domain)
    findViewById<EditText>(R.id.emailEditText).setText(email)
    findViewById<EditText>(R.id.passwordEditText).setText(password)
}

/**
 * Signs in to the stand-in through the login form and returns the finished login screen.
 */
fun signIn(): LoginActivity {
    TaskerStandIn.start()
    val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    // The domain field takes the short entry "demo". LoginActivityTest expects the stored domain
    // to become the full DOMAIN after sign-in.
    activity.fillIn("demo", TaskerStandIn.EMAIL, TaskerStandIn.PASSWORD)
    activity.findViewById<Button>(R.id.loginButton).performClick()
    // LoginActivity finishes when a sign-in succeeds and it starts the next screen, so isFinishing
    // marks success.
    waitFor { activity.isFinishing }
    return activity
}
