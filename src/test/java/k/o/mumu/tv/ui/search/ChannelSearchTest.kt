/*
 * Follows a channel search from the IPTV menu. The search affordance in the menu's title view
 * starts SearchActivity, and a pushed keyword fills the grid with channels from the cached list.
 * Clicking one finishes the search. The TV activity is paused and stopped meanwhile; on restart
 * and resume it plays the chosen channel.
 */
package k.o.mumu.tv.ui.search

import androidx.leanback.widget.TitleView
import androidx.leanback.widget.VerticalGridView
import androidx.test.core.app.ApplicationProvider
import cn.jpush.android.api.CustomMessage
import k.o.mumu.projectlib.push.PushReceiver
import k.o.mumu.tv.R
import k.o.mumu.tv.TestSupport.waitFor
import k.o.mumu.tv.ui.tv.close
import k.o.mumu.tv.ui.tv.headers
import k.o.mumu.tv.ui.tv.menuOf
import k.o.mumu.tv.ui.tv.playing
import k.o.mumu.tv.ui.tv.resetIptv
import k.o.mumu.tv.ui.tv.rows
import k.o.mumu.tv.ui.tv.startTv
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class ChannelSearchTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Test
    fun pushedKeywordListsCachedChannelsAndChosenOnePlaysInIptv() {
        resetIptv()
        val tv = startTv()
        val menu = menuOf(tv.get())
        assertTrue(waitFor { menu.headers().size == 3 })
        (menu.titleView as TitleView).searchAffordanceView.performClick()
        val intent = shadowOf(app).nextStartedActivity
        // The TV activity is stopped rather than destroyed, so the same instance can be resumed
        // later and pick up the choice.
        tv.pause().stop()

        val search = Robolectric.buildActivity(SearchActivity::class.java, intent).setup()
        PushReceiver().onMessage(app, CustomMessage("""{"action":"1","msg":"cctv"}"""))
        val grid = search.get().findViewById<VerticalGridView>(R.id.grid_view)
        assertTrue(waitFor { grid.childCount == 4 })
        // The lower-case keyword matches upper-case names, and CCTV-1 is listed twice, once for
        // each entry that holds it.
        assertEquals(listOf("CCTV-1", "CCTV-1", "CCTV-5", "CCTV-13"), grid.rows().map { it.text.toString() })
        grid.rows().first { it.text == "CCTV-13" }.performClick()
        assertTrue(search.get().isFinishing)
        search.close()

        tv.restart().resume()
        assertTrue(waitFor { playing(tv.get()) == "cctv13" })
        tv.close()
    }
}
