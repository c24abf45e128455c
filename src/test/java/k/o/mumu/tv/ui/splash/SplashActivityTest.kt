/*
 * Checks SplashActivity fetching the splash config. On success it keeps the config in MemoryCache
 * and on disk, sets the coin costs and opens MainActivity. A newer app version instead downloads
 * the package and starts an install view. With the server down it shows a tip, a retry button and
 * one AdsDialog, and keeps retrying. Started intents are collected into started, because reading
 * nextStartedActivity consumes them and later checks must still see earlier starts. settle runs
 * only the tasks already due, so a test can tell a retry from the button apart from a timed one.
 */
package k.o.mumu.tv.ui.splash

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import java.io.File
import k.o.mumu.mylibrary.data.SplashConfig
import k.o.mumu.mylibrary.util.MemoryCache
import k.o.mumu.projectlib.storage.restoreFromDisk
import k.o.mumu.projectlib.util.CoinUtil
import k.o.mumu.tv.R
import k.o.mumu.tv.TestSupport
import k.o.mumu.tv.ui.dialog.AdsDialog
import k.o.mumu.tv.ui.home.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class SplashActivityTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * Accumulates every intent taken from the shadow queue, across all calls.
     */
    private val started = mutableListOf<Intent>()

    /**
     * Drains the queue into started and returns the whole list so far.
     */
    private fun started(): List<Intent> = started.apply { generateSequence { shadowOf(app).nextStartedActivity }.forEach { add(it) } }

    private fun homeStarts() = started().count { it.component?.className == MainActivity::class.java.name }

    private fun homeOpened() = homeStarts() > 0

    /** Runs what is due on the main looper without moving its clock, so no delayed retry fires. */
    private fun settle(condition: () -> Boolean = { false }) = (1..100).any {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    @Before
    fun reset() {
        MemoryCache.splashConfig = null
        TestSupport.startServer()
    }

    @After
    fun restoreServer() = TestSupport.startServer()

    @Test
    fun configKeptInMemoryAndOnDiskThenHomeOpens() {
        val activity = launch()
        assertTrue(TestSupport.waitFor { homeOpened() })
        assertTrue(activity.isFinishing)
        val config = MemoryCache.splashConfig!!
        assertEquals("wx5f0c1d2e3a4b6c7d", config.mpAppId)
        assertEquals(listOf(4), config.ignoreCategoryIds)
        assertEquals(config, restoreFromDisk(SplashActivity.key_splash_config_saved, SplashConfig::class.java))
        // play cost and TV cost from coinConfig (2 and 1)
        assertEquals(2 to 1, CoinUtil.COIN_COUNT_PER_PLAY_COST to CoinUtil.COIN_COUNT_PER_PLAY_TV_COST)
    }

    @Test
    fun newerAppVersionDownloadsAndInstallsTheApkInsteadOfHome() {
        // Raising the served appVersion from 516 to 517 takes the update path instead of opening
        // home.
        TestSupport.startServer(TestSupport.dataWith("config.json") { it.replace("\"appVersion\": 516", "\"appVersion\": 517") })
        val activity = launch()
        assertTrue(TestSupport.waitFor(20_000) { started().any { it.action == Intent.ACTION_VIEW } })
        val install = started().first { it.action == Intent.ACTION_VIEW }
        // The standard MIME type for an Android package. The file is named after the new version,
        // and its length is checked at 1048576 bytes.
        assertEquals("application/vnd.android.package-archive", install.type)
        val apk = File(install.data!!.path!!)
        assertEquals("mmtv_517.apk", apk.name)
        assertEquals(1048576L, apk.length())
        assertFalse(homeOpened())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun serverDownShowsTipAndOneAdsDialogAndRetriesUntilTheServerAnswers() {
        // Exceptions thrown on this thread are collected instead of failing at once, so the test
        // can assert that none were raised; the original handler is put back in finally.
        val crashes = mutableListOf<Throwable>()
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        thread.setUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            TestSupport.stopServer()
            val activity = launch()
            // Four seconds of looper time lets the automatic retry run several times; even so,
            // only one ads dialog may be shown.
            TestSupport.idle(4000) // several failed attempts
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tip_tv).visibility)
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.retry_btn).visibility)
            assertEquals(1, activity.supportFragmentManager.fragments.count { it is AdsDialog })
            assertNull(MemoryCache.splashConfig)
            assertFalse(homeOpened())

            // Runs pending work while the server is still down, so the retry that follows comes
            // from the button.
            settle()
            TestSupport.startServer()
            // the retry button asks at once; the automatic retry is not yet due
            activity.findViewById<View>(R.id.retry_btn).performClick()
            assertTrue(settle { homeOpened() })
            assertEquals("wx5f0c1d2e3a4b6c7d", MemoryCache.splashConfig?.mpAppId)
            // home opens once, not once per failed attempt
            TestSupport.idle(4000)
            assertEquals(1, homeStarts())
            assertEquals(listOf<Throwable>(), crashes)
        } finally {
            thread.uncaughtExceptionHandler = handler
        }
    }
}
