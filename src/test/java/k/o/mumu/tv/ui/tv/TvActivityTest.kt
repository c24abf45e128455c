package k.o.mumu.tv.ui.tv

import android.app.Activity
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.leanback.widget.Row
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.tencent.mmkv.MMKV
import k.o.mumu.mylibrary.data.TVItem
import k.o.mumu.mylibrary.util.MemoryCache
import k.o.mumu.mylibrary.util.postMsg
import k.o.mumu.projectlib.http.KHttp
import k.o.mumu.projectlib.storage.Cache
import k.o.mumu.tv.R
import k.o.mumu.tv.TestSupport
import k.o.mumu.tv.TestSupport.waitFor
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The default source from the server's config, nothing cached, no last channel, no sticky channel. */
internal fun resetIptv() {
    TestSupport.startServer()
    EventBus.getDefault().removeAllStickyEvents()
    Cache.saveM3UIPTVSource("")
    MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, "v5_mmtv")!!.run {
        listOf("_last_update_channel_time", ChannelMenuFragment.key_last_watch_channel, key_tv_channels, "_iptv_used").forEach { remove(it) }
    }
    MemoryCache.splashConfig = runBlocking { KHttp.client().getSplashConfig(null) }
}

internal fun startTv(): ActivityController<TvActivity> = Robolectric.buildActivity(TvActivity::class.java).setup()

internal fun menuOf(a: FragmentActivity) = a.supportFragmentManager.findFragmentById(R.id.tv_player_container)!!
    .childFragmentManager.findFragmentById(R.id.channel_menu_fragment) as ChannelMenuFragment

internal fun ChannelMenuFragment.headers() = (0 until (adapter?.size() ?: 0)).map { (adapter.get(it) as Row).headerItem.name }

internal fun playerOf(a: Activity): Player = a.findViewById<StyledPlayerView>(R.id.exo_tv_player).player!!

/** The stand-in's live channel the player is on (the `ch` of its address). */
internal fun playing(a: Activity) = playerOf(a).currentMediaItem?.localConfiguration?.uri?.getQueryParameter("ch")

internal fun ViewGroup.rows() = (0 until childCount).map { getChildAt(it) as TextView }

internal fun ActivityController<*>.close() {
    pause().stop().destroy()
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class TvActivityTest {
    @Before
    fun setUp() = resetIptv()

    @After
    fun tearDown() = TestSupport.startServer()

    private fun key(a: Activity, code: Int) = a.onKeyDown(code, KeyEvent(KeyEvent.ACTION_DOWN, code))

    @Test
    fun channelsGroupedFirstPlaysChosenOnePlaysAndIsRemembered() {
        val tv = startTv()
        val a = tv.get()
        val menu = menuOf(a)
        assertTrue(waitFor { menu.headers().size == 3 })
        assertEquals(listOf("中国大陆", "港澳台", "United States"), menu.headers())
        // with no last channel the first channel of the first group plays; its segments are missing on the stand-in
        assertTrue(waitFor { playing(a) == "cctv1" && playerOf(a).playerError != null })
        TestSupport.idle(1600)

        key(a, KeyEvent.KEYCODE_DPAD_UP)
        TestSupport.idle()
        assertFalse(menu.isHidden)
        val grid = (menu.mainFragment as SubTvChannelFragment).gridView
        assertEquals(listOf("CCTV-1", "CCTV-1", "CCTV-5", "CCTV-13"), grid.rows().map { it.text.toString() })
        grid.rows().first { it.text == "CCTV-5" }.performClick()
        assertTrue(waitFor { playing(a) == "cctv5" })
        tv.close()

        // within the hour the saved list is shown though the server's list changed, and the last channel plays
        TestSupport.startServer(TestSupport.dataWith("files/iptv.m3u") { it.replace("\"China\"", "\"Other\"") })
        EventBus.getDefault().removeAllStickyEvents()
        val again = startTv()
        assertTrue(waitFor { menuOf(again.get()).headers().size == 3 && playing(again.get()) != null })
        assertEquals(listOf("中国大陆", "港澳台", "United States"), menuOf(again.get()).headers())
        assertEquals("cctv5", playing(again.get()))
        again.close()
    }

    @Test
    fun defaultSourceTipOnFirstOpenAndLeavingAtOnceIsSafe() {
        val tv = startTv()
        assertTrue(ShadowToast.showedToast("当前默认播放源，自定义源请去设置里修改"))
        // back while the menu's rows and hide are still queued
        assertTrue(waitFor { menuOf(tv.get()).adapter != null })
        tv.close()
        TestSupport.idle(2000)
    }

    @Test
    fun addressesSwitchOnKeysAndErrorsRetryOrShowMenu() {
        val tv = startTv()
        val a = tv.get()
        val menu = menuOf(a)
        assertTrue(waitFor { playerOf(a).playerError != null })
        TestSupport.idle(1600)
        key(a, KeyEvent.KEYCODE_DPAD_DOWN)
        TestSupport.idle()
        assertFalse(menu.isHidden)
        key(a, KeyEvent.KEYCODE_BACK)
        TestSupport.idle()
        assertTrue(menu.isHidden)

        // a channel of two addresses: a failing one moves on to the other, which is loaded too, and when that
        // fails as well the menu shows; left/right switch between them
        val player = playerOf(a)
        postMsg(TVItem("two", hashSetOf("http://localhost:18765/files/none-a.m3u8", "http://localhost:18765/files/none-b.m3u8")))
        assertTrue(waitFor { player.currentMediaItemIndex == 1 && !menu.isHidden })
        key(a, KeyEvent.KEYCODE_BACK)
        TestSupport.idle()
        assertTrue(menu.isHidden)
        key(a, KeyEvent.KEYCODE_DPAD_LEFT)
        assertEquals(0, player.currentMediaItemIndex)
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT)
        assertEquals(1, player.currentMediaItemIndex)

        // a single https address that cannot connect is retried over http, with the menu shown
        postMsg(TVItem("tls", hashSetOf("https://localhost:1/live.m3u8")))
        assertTrue(waitFor { player.currentMediaItem?.localConfiguration?.uri.toString() == "http://localhost:1/live.m3u8" })
        assertEquals("播放失败,正在重试", ShadowToast.getTextOfLatestToast())
        TestSupport.idle()
        assertFalse(menu.isHidden)
        tv.close()
    }
}
