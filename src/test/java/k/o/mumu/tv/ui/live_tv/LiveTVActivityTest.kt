/*
 * Exercises the live TV flow: the home entry, TBSX5Activity preparing the web core, and
 * LiveTVActivity playing channels inside a web view, with coins charged for each new channel. No
 * real browser runs here, so play stands in for the engine: it fires the page-finished and
 * resource callbacks and answers the click script, after which the activity hides its progress bar
 * and charges. Before each test, reset clears the stored TV keys and sticky events, sets ten coins
 * and reloads the config, so coin counts never depend on another test. Channels are told apart by
 * the query of the loaded page URL.
 */
package k.o.mumu.tv.ui.live_tv

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.tencent.mmkv.MMKV
import k.o.mumu.mylibrary.data.Channel
import k.o.mumu.mylibrary.util.MemoryCache
import k.o.mumu.projectlib.http.KHttp
import k.o.mumu.projectlib.storage.getCoin
import k.o.mumu.projectlib.storage.getLastTVChannel
import k.o.mumu.projectlib.storage.getTbsLastStatus
import k.o.mumu.projectlib.storage.saveCoin
import k.o.mumu.tv.R
import k.o.mumu.tv.TestSupport
import k.o.mumu.tv.all
import k.o.mumu.tv.TestSupport.waitFor
import k.o.mumu.tv.ui.home.MainActivity
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class LiveTVActivityTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    /**
     * Pulls started intents until one targets cls, discarding the others on the way; returns null
     * when the queue runs out.
     */
    private fun next(cls: Class<*>) = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == cls.name }

    private fun channelList(a: LiveTVActivity) = a.supportFragmentManager.findFragmentById(R.id.channel_list_fragment) as ChannelListFragment

    /**
     * Names of the channels in the list fragment's adapter, in adapter order.
     */
    private fun listed(a: LiveTVActivity) = channelList(a).arrayAdapter.let { ad -> (0 until ad.size()).map { (ad.get(it) as Channel).name } }

    /** The system web view that the TBS WebView wraps when no X5 core is loaded. */
    private fun webView(a: Activity) = a.findViewById<View>(R.id.webview_container).all().filterIsInstance<WebView>().firstOrNull()

    /**
     * The part after the first question mark of the last URL loaded, such as ch=1, or null while
     * no web view exists.
     */
    private fun loaded(a: Activity) = webView(a)?.let { shadowOf(it).lastLoadedUrl }?.substringAfter("?")

    /** Acts as the web engine: the page loads, requests its playlist and runs the scripts it is given. */
    private fun play(a: Activity) {
        val web = webView(a)!!
        val engine = shadowOf(web)
        // The page finishes first, then the playlist request is seen; the activity answers by
        // evaluating the click script checked below.
        engine.webViewClient.onPageFinished(web, engine.lastLoadedUrl)
        engine.webViewClient.onLoadResource(web, "http://localhost:18765/files/hls/live/index.m3u8")
        assertEquals("document.getElementsByClassName('videoFull')[0].click()", engine.lastEvaluatedJavascript)
        // Completing the script callback lets the activity go on. The 1.6 s idle gives its delayed
        // work time to run before the caller checks the coins and the progress bar.
        engine.lastEvaluatedJavascriptCallback.onReceiveValue(null)
        TestSupport.idle(1600)
    }

    private fun open() = Robolectric.buildActivity(LiveTVActivity::class.java).setup()

    private fun ActivityController<*>.close() = pause().stop().destroy()

    private fun key(a: Activity, code: Int) {
        // Only the down event is sent; the short idle lets the switch load its page before any
        // assertion.
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        TestSupport.idle(300)
    }

    @Before
    fun reset() {
        TestSupport.startServer()
        EventBus.getDefault().removeAllStickyEvents()
        // Removes the three keys in that MMKV instance, so no install status, last channel or
        // cached channel list carries over between tests.
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, "v5_mmtv")!!.run {
            listOf("_tbs_no_install", "_last_tv_channel", "_live_tv_channels").forEach { remove(it) }
        }
        // Ten coins at a cost of one per new channel make the charges visible as 9, 8 and then 7.
        saveCoin(10)
        MemoryCache.splashConfig = runBlocking { KHttp.client().getSplashConfig(null) }
    }

    @After
    fun restoreServer() = TestSupport.startServer()

    @Test
    fun homeEntryInstallsCoreThenPlaysChannelsChargingOncePerNewChannel() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(waitFor { home.window.decorView.all().any { it is TextView && it.text == "电视直播" } })
        TestSupport.idle(300)
        (home.window.decorView.all().first { it is TextView && it.text == "电视直播" }.parent as View).performClick()
        // The home click only queues the intent; building an activity from it is what runs
        // TBSX5Activity.
        val tbs = Robolectric.buildActivity(TBSX5Activity::class.java, next(TBSX5Activity::class.java)!!).setup().get()
        var liveIntent: android.content.Intent? = null
        // Waits up to 40 s for the core step to end and hand over to live TV; the captured intent
        // then starts the live screen.
        assertTrue(waitFor(40_000) { liveIntent = next(LiveTVActivity::class.java); liveIntent != null })
        // no X5 core here: the core was fetched from tbsUrl, the failed install recorded
        assertTrue(tbs.isFinishing)
        assertTrue(getTbsLastStatus())

        val controller = Robolectric.buildActivity(LiveTVActivity::class.java, liveIntent).setup()
        val live = controller.get()
        assertTrue(waitFor { loaded(live) == "ch=1" })
        assertEquals(listOf("综合频道", "新闻频道", "体育频道", "少儿频道"), listed(live))
        assertEquals(View.VISIBLE, live.findViewById<View>(R.id.progressBar).visibility)
        play(live)
        assertEquals(View.GONE, live.findViewById<View>(R.id.progressBar).visibility)
        // One coin charged for the first channel: 10 − 1 = 9, also shown in the coin text.
        assertEquals(9, getCoin())
        assertEquals("剩余金币：9", live.findViewById<TextView>(R.id.coin_count).text)

        // Channel down moves to the second item in the list, loaded as ch=2.
        key(live, KeyEvent.KEYCODE_CHANNEL_DOWN)
        assertEquals("ch=2", loaded(live))
        play(live)
        // A second new channel costs another coin and is stored as the last channel.
        assertEquals(8 to "新闻频道", getCoin() to getLastTVChannel()?.name)
        controller.close()

        // back in live TV the last channel plays again, free; a number key picks a channel by its place
        val againController = open()
        val again = againController.get()
        assertTrue(waitFor { loaded(again) == "ch=2" })
        play(again)
        // Replaying the saved last channel charges nothing. The number key 3 then selects the
        // third channel (ch=3), shows 3 and costs one more coin, leaving 7.
        assertEquals(8, getCoin())
        key(again, KeyEvent.KEYCODE_3)
        assertEquals("ch=3", loaded(again))
        assertEquals("3", again.findViewById<TextView>(R.id.channel_num_view).text)
        play(again)
        assertEquals(7, getCoin())
        againController.close()
    }

    @Test
    fun coreThatCannotBeDownloadedTimesOutIntoLiveTV() {
        // Points the core download at an address the server lacks, so the download fails and the
        // activity must still hand over to live TV within the timeout.
        MemoryCache.splashConfig = MemoryCache.splashConfig!!.copy(tbsUrl = "http://localhost:18765/download/missing.apk")
        val tbs = Robolectric.buildActivity(TBSX5Activity::class.java).setup().get()
        assertTrue(waitFor(40_000) { next(LiveTVActivity::class.java) != null })
        assertTrue(tbs.isFinishing)
        assertTrue(getTbsLastStatus())
    }

    @Test
    fun channelListCachedWhileItsVersionIsCurrentAnEmptyListCloses() {
        // The first open fetches the four channels and caches them.
        open().also { assertTrue(waitFor { listed(it.get()).size == 4 }) }.close()
        // the server renames a channel: the cached list (version 3) stands while the config's tvVersion is 3
        TestSupport.startServer(TestSupport.dataWith("live.json") { it.replace("综合频道", "财经频道") })
        // After a short idle the first name is still the old one, so the renamed list now served
        // was not taken.
        open().also { TestSupport.idle(500) }.also { assertEquals("综合频道", listed(it.get()).first()) }.close()
        // a newer tvVersion fetches the list again
        val config = MemoryCache.splashConfig!!
        // Raising tvVersion above the cached version 3 makes the activity fetch again; the
        // original config is put back right after.
        MemoryCache.splashConfig = config.copy(versionConfig = config.versionConfig.copy(tvVersion = 4))
        open().also { assertTrue(waitFor { listed(it.get()).firstOrNull() == "财经频道" }) }.close()
        MemoryCache.splashConfig = config

        // nothing usable cached and no channels from the server: a tip, and live TV closes
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, "v5_mmtv")!!.remove("_live_tv_channels")
        TestSupport.startServer(TestSupport.dataWith("live.json") { "{\"version\": 4, \"channels\": []}" })
        val empty = open()
        assertTrue(waitFor { empty.get().isFinishing })
        assertEquals("获取电视频道失败 请重试", ShadowToast.getTextOfLatestToast())
        empty.close()
    }
}
