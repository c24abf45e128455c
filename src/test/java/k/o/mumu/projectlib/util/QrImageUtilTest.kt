/*
 * Opens DiyIPTVActivity against the stub server and checks how the QR image is fetched, kept as a
 * .jpeg file in filesDir and reused. Each screen is built, waited on until its ImageView has a
 * drawable, and torn down before the next one is built. The second test starts with tokens that
 * are already expired and checks that the error answer leaves no file behind.
 */
package k.o.mumu.projectlib.util

import android.widget.ImageView
import androidx.test.core.app.ApplicationProvider
import com.bumptech.glide.Glide
import java.awt.image.BufferedImage
import javax.imageio.ImageIO
import k.o.mumu.tv.R
import k.o.mumu.tv.TestSupport
import k.o.mumu.tv.ui.diy_iptv.DiyIPTVActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class QrImageUtilTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    /** The QR a screen shows, once it has one. */
    private fun shownQr() = Robolectric.buildActivity(DiyIPTVActivity::class.java).setup().let { screen ->
        val image = screen.get().findViewById<ImageView>(R.id.qr_image)
        // Fails the test if no drawable appears within the default wait.
        assertTrue(TestSupport.waitFor { image.drawable != null })
        // The drawable is taken before the activity is destroyed and returned afterwards.
        image.drawable.also { screen.pause().stop().destroy() }
    }

    @Test
    fun qrFetchedWithTokenCachedAsFileAndShownFromTheFile() {
        TestSupport.startServer()
        val first = shownQr()
        // The served QR is square.
        assertEquals(first.intrinsicWidth, first.intrinsicHeight)
        // single() also asserts that exactly one cached file exists.
        val cached = app.filesDir.listFiles { f -> f.name.endsWith(".jpeg") }!!.single()
        assertTrue(cached.length() > 0)

        // the next screen shows the cached file (here replaced by a 4:1 picture) instead of fetching a new one
        ImageIO.write(BufferedImage(40, 10, BufferedImage.TYPE_INT_RGB), "png", cached)
        Glide.get(app).clearMemory()
        // Glide's caches are emptied so the picture must be decoded from the file again. Glide
        // requires clearDiskCache off the main thread, so it runs on a new thread that is joined.
        Thread { Glide.get(app).clearDiskCache() }.run { start(); join() }
        val second = shownQr()
        assertEquals(4 * second.intrinsicHeight, second.intrinsicWidth)
    }

    @Test
    fun errorAnswerIsNotKeptAsTheQrAndTheNextScreenFetchesAgain() {
        // every token has expired by the time the QR is asked for
        TestSupport.startServer(TestSupport.dataWith("server.properties") { it.replace("token.expires_in=7200", "token.expires_in=0") })
        try {
            val screen = Robolectric.buildActivity(DiyIPTVActivity::class.java).setup()
            // The wait fails the test if the error toast never appears.
            assertTrue(TestSupport.waitFor { ShadowToast.showedToast("生成二维码错误，请重新打开软件") })
            screen.pause().stop().destroy()
            // No .jpeg may be left after the error, which shows the error answer was not kept.
            assertEquals(0, app.filesDir.listFiles { f -> f.name.endsWith(".jpeg") }!!.size)
            // Switching back to the default data restarts the server, so the next screen gets a
            // real QR.
            TestSupport.startServer()
            val shown = shownQr()
            assertEquals(shown.intrinsicWidth, shown.intrinsicHeight)
        } finally {
            // Restores the default server even when an assertion fails, for the tests that follow.
            TestSupport.startServer()
        }
    }
}
