/*
 * Covers MoviePlayerActivity playing episodes through its ExoPlayerFragment, with the config
 * loaded into MemoryCache before each test. The first test follows a master playlist and checks
 * the rebuilt cached file, the watch history and the play-count hit on the server. It goes on to
 * coin charging after the free time and to switching episodes. The second test checks retries on a
 * dead address and a playlist found in an HTML page. The third checks that too few coins end
 * playback. Each media item's tag is its episode name, which is how the tests tell which episode
 * plays.
 */
package k.o.mumu.tv.ui.player

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import java.io.File
import java.time.Duration
import k.o.mumu.mylibrary.data.NameUrl
import k.o.mumu.mylibrary.util.MemoryCache
import k.o.mumu.projectlib.http.KHttp
import k.o.mumu.projectlib.storage.getCoin
import k.o.mumu.projectlib.storage.getWatchHistoryById
import k.o.mumu.projectlib.storage.saveCoin
import k.o.mumu.tv.R
import k.o.mumu.tv.TestSupport
import kotlinx.coroutines.runBlocking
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class MoviePlayerActivityTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * The base URL ends in a slash, so the episode addresses below append files/... directly.
     */
    private val server by lazy { app.getString(R.string.server_url) }

    @Before
    fun config() {
        TestSupport.startServer()
        MemoryCache.splashConfig = runBlocking { KHttp.client().getSplashConfig(null) }
    }

    /** The intent DetailFragment's episode click builds (Navigator.jump2PlayerActivity). */
    private fun start(vodId: Int, vararg episodes: NameUrl) = open(vodId, *episodes).get()

    /**
     * Builds the intent with the extras the player reads: name, selected index 0, id, cover and
     * the episode list.
     */
    private fun open(vodId: Int, vararg episodes: NameUrl) = Robolectric.buildActivity(
        MoviePlayerActivity::class.java,
        Intent(app, MoviePlayerActivity::class.java).putExtra("key_movie_name", "长河第一季")
            .putExtra("key_select_index", 0).putExtra("key_movie_id", vodId).putExtra("key_movie_cover", "cover/$vodId.jpg")
            .putParcelableArrayListExtra("key_drama_list", arrayListOf(*episodes))
    ).setup()

    /**
     * The configuration of the last media item handed to the player, or null until one is
     * prepared; its uri and tag identify what plays.
     */
    private fun playing(activity: MoviePlayerActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.player_container) as ExoPlayerFragment).lastPlayMediaItem?.localConfiguration

    @Test
    fun playsRebuiltPlaylistSavesHistoryChargesAfterFreeTimeAndSwitchesEpisodes() {
        saveCoin(10)
        // The server's hit count for this id is read before the start, so exactly one increment
        // can be checked.
        val hitsBefore = TestSupport.hits(201)
        val activity = start(201, NameUrl("第01集", "${server}files/hls/master.m3u8?v=201&e=1"),
            NameUrl("第02集", "${server}files/hls/index.m3u8?v=201&e=2"))
        fun playing() = playing(activity)
        TestSupport.waitFor { playing() != null }

        // the master playlist was followed and its variant rebuilt with the config's ad rules into a cached file
        val uri = playing()!!.uri
        assertEquals("file", uri.scheme)
        val text = File(uri.path!!).readText()
        // The segment appears as an absolute address under the server's files/hls/ path.
        assertTrue(text.contains("${server}files/hls/seg000001.ts\n"))
        // No ad segment, no mark text and not the segment numbered 160 survive the rebuild.
        assertFalse(text.contains("adv") || text.contains("mark_") || text.contains("seg000160"))
        assertTrue(TestSupport.waitFor { getWatchHistoryById(201)?.dramaName == "第01集" })
        assertTrue(TestSupport.waitFor { TestSupport.hits(201) == hitsBefore + 1 })

        // coins are charged (costPerPlay 2) only once the free play time (300 s) has passed
        assertEquals(10, getCoin())
        // 290 s of looper time is inside the 300 s free period, so nothing is charged. 11 more
        // seconds passes it (301 s), and 2 coins go: 10 − 2 = 8.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(290_000))
        assertEquals(10, getCoin())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(11_000))
        assertEquals(8, getCoin())

        activity.findViewById<View>(R.id.btn_next).performClick()
        assertTrue(TestSupport.waitFor { playing()?.tag == "第02集" })
        assertTrue(TestSupport.waitFor { getWatchHistoryById(201)?.dramaName == "第02集" })
        // dramaIndex counts from zero, so the second episode is 1.
        assertEquals(1, getWatchHistoryById(201)!!.dramaIndex)
        // the audio-channel toggle rebuilds the player on the episode that plays
        activity.findViewById<View>(R.id.exo_settings).performClick()
        assertTrue(TestSupport.waitFor { playing() != null })
        assertEquals("第02集", playing()!!.tag)
        TestSupport.idle(1100)
        activity.findViewById<View>(R.id.btn_pre).performClick()
        assertTrue(TestSupport.waitFor { playing()?.tag == "第01集" })
    }

    @Test
    fun deadPlaylistFallsBackToItsAddressAndAPageLeadsToItsPlaylistOnTheSamePort() {
        saveCoin(10)
        val dead = "${server}files/hls/missing.m3u8"
        val first = open(202, NameUrl("第01集", dead))
        // With no playlist to parse, the player is handed the address itself.
        assertTrue(TestSupport.waitFor { playing(first.get())?.uri?.toString() == dead })
        // the dead address is prepared again a few times, then left alone
        val errors = mutableListOf<PlaybackException>()
        first.get().findViewById<StyledPlayerView>(R.id.exo_player).player!!.addListener(object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) { errors.add(error) }
        })
        // The listener only sees errors from later attempts. The count must stop growing after 30
        // s more, so the retries are bounded.
        assertTrue(TestSupport.waitFor { errors.isNotEmpty() })
        TestSupport.idle(30_000)
        val seen = errors.size
        TestSupport.idle(15_000)
        assertEquals(seen, errors.size)
        first.pause().stop().destroy()

        // Replaces the page with one that links to a playlist by a path only; the address found is
        // resolved to the page's host and port.
        TestSupport.startServer(TestSupport.dataWith("files/live/index.html") { "<html><body><a href=\"/files/hls/index.m3u8?v=202\">1</a></body></html>" })
        val page = start(202, NameUrl("第01集", "${server}files/live/index.html"))
        assertTrue(TestSupport.waitFor(20_000) { playing(page)?.uri?.toString() == "${server}files/hls/index.m3u8?v=202" })
    }

    @Test
    fun tooFewCoinsClosesThePlayerWithoutHistory() {
        // One coin is below the per-play cost of 2, so the activity finishes with a toast, writes
        // no history and charges nothing.
        saveCoin(1)
        val activity = start(203, NameUrl("第01集", "${server}files/hls/index.m3u8?v=203&e=1"))
        assertTrue(TestSupport.waitFor { activity.isFinishing })
        assertEquals("金币不足", ShadowToast.getTextOfLatestToast())
        assertNull(getWatchHistoryById(203))
        assertEquals(1, getCoin())
    }
}
