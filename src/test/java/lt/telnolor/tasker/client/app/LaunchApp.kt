/*
 * Starts the app under Robolectric the way a launcher would, then saves a PNG of the first screen.
 * It reads the launcher intent from the package manager and loads the activity class named in it.
 * It drives that activity through setup(), draws the window's decor view into a bitmap of the same
 * size, and writes the bitmap under target/.
 */
package lt.telnolor.tasker.client.app

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * The start example, left out of the normal test run (the README's start command runs it): does what
 * a phone's launcher does, starting the app's launcher activity from the manifest, and writes what
 * shows to app/target/screenshot.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    @Test
    fun launch() {
        val application = RuntimeEnvironment.getApplication()
        // The !! fails the run if the manifest declares no launcher activity for the package.
        val intent = application.packageManager.getLaunchIntentForPackage(application.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<Activity>
        // setup() runs create, start, post-create, resume and visible, so the decor view is
        // attached and laid out with a real width and height before it is drawn.
        val activity = Robolectric.buildActivity(launcher, intent).setup().get()

        val screen = activity.window.decorView
        // Bitmap.createBitmap throws on a zero width or height, which is what an activity that
        // never became visible would give.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        val file = File("target/screenshot.png").absoluteFile
        // The quality value of 100 has no effect for PNG, which is lossless.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("${application.javaClass.simpleName} started ${launcher.simpleName}; screenshot: $file")
    }
}
