package k.o.mumu.tv

import android.app.Activity
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): the server stand-in, then the app from its launcher activity through the
 * manifest's Application, following each activity it starts and saving a PNG of each screen to target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class Launcher {
    @Test
    fun launch() {
        TestSupport.startServer()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER).setPackage(app.packageName)
                .let { app.packageManager.queryIntentActivities(it, 0).first().activityInfo }
                .let { Intent().setClassName(it.packageName, it.name) }
        var step = 0
        while (intent != null && step < 10) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(cls, intent).setup().get()
            TestSupport.idle(3000)
            val file = TestSupport.screenshot(activity, "%02d-%s".format(step++, cls.simpleName))
            println("screen ${cls.simpleName}: $file")
            // the next screen of this app (other intents, such as a settings page, are passed over)
            intent = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.packageName == app.packageName }
        }
    }
}
