/*
 * Drives the custom IPTV source screen under Robolectric, with addresses arriving through
 * PushReceiver as a phone would send them. The test first resets the IPTV state and checks the TV
 * menu headers. It then saves a custom source, clears it with the reset button, and sends one
 * rejected address after another: each leaves the default source in place, starts no activity and
 * keeps the screen open. An accepted address is trimmed, saved and opens TvActivity while the
 * screen finishes. Each startTv call reads whatever source Cache holds after the previous step, so
 * the order of the steps matters.
 */
package k.o.mumu.tv.ui.diy_iptv

import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import cn.jpush.android.api.CustomMessage
import k.o.mumu.projectlib.push.PushReceiver
import k.o.mumu.projectlib.storage.Cache
import k.o.mumu.tv.R
import k.o.mumu.tv.TestSupport
import k.o.mumu.tv.TestSupport.waitFor
import k.o.mumu.tv.ui.tv.TvActivity
import k.o.mumu.tv.ui.tv.close
import k.o.mumu.tv.ui.tv.headers
import k.o.mumu.tv.ui.tv.menuOf
import k.o.mumu.tv.ui.tv.resetIptv
import k.o.mumu.tv.ui.tv.startTv
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class DiyIPTVActivityTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    /**
     * Wraps the address in the JSON body of a push with action "1", so the message reaches
     * whichever screen is listening at that moment.
     */
    private fun push(url: String) = PushReceiver().onMessage(app, CustomMessage("""{"action":"1","msg":"$url"}"""))

    @Test
    fun resetRestoresDefaultBadUrlReportedGoodUrlSavedAndOpensTv() {
        resetIptv()
        val defaultList = listOf("中国大陆", "港澳台", "United States")
        startTv().also { assertTrue(waitFor { menuOf(it.get()).headers() == defaultList }) }.close()
        // Serves a copy of the bundled playlist with one group renamed, so that later the custom
        // list can be told apart from the default one by its third header.
        TestSupport.startServer(TestSupport.dataWith("files/iptv.m3u") { it.replace("United States", "Other") })
        Cache.saveM3UIPTVSource("http://old.example/list.m3u")
        val diy = Robolectric.buildActivity(DiyIPTVActivity::class.java).setup()
        val a = diy.get()
        val current = a.findViewById<TextView>(R.id.line3_tip)
        val tip = a.findViewById<TextView>(R.id.line4_tip)
        assertEquals("当前源是：http://old.example/list.m3u", current.text.toString())

        a.findViewById<TextView>(R.id.btn_clear_iptv).performClick()
        assertTrue(Cache.isDefaultIPTVSource())
        assertEquals("已重置为默认源", tip.text.toString())

        // Both schemes start with the letters of http but are not http; each must be reported with
        // the tip text and leave the stored source unchanged.
        for (bad in listOf("ftp://x/list.m3u", "httpx://x/list.m3u")) {
            push(bad)
            assertEquals("url格式错误，请检查后发送：$bad", tip.text.toString())
        }
        assertTrue(Cache.isDefaultIPTVSource())
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(a.isFinishing)

        val url = "http://localhost:18765/files/iptv.m3u?from=phone"
        // The padding spaces check that the address is trimmed before it is checked and saved: the
        // stored value equals url without them.
        push(" $url ")
        assertFalse(Cache.isDefaultIPTVSource())
        assertEquals(url, Cache.getM3UTvChannelUrl())
        assertEquals(TvActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(a.isFinishing)
        diy.pause().stop().destroy()

        // the custom list shows; after a reset the default list is fetched again, not the saved custom one
        startTv().also { assertTrue(waitFor { menuOf(it.get()).headers() == listOf("中国大陆", "港澳台", "Other") }) }.close()
        // Back to the unmodified data, so the default list fetched after the reset ends again in
        // the original third group.
        TestSupport.startServer()
        // Opens the screen only to press reset, then closes it, leaving the default source for the
        // next startTv.
        Robolectric.buildActivity(DiyIPTVActivity::class.java).setup().apply { get().findViewById<TextView>(R.id.btn_clear_iptv).performClick() }.close()
        startTv().also { assertTrue(waitFor { menuOf(it.get()).headers() == defaultList }) }.close()
    }
}
