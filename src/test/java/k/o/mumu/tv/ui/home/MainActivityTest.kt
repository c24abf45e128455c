/*
 * Checks the home screen that MainActivity and its MainFragment build from the local test server.
 * The first test loads the splash config into MemoryCache and saves one watch-history entry. It
 * then expects three rows: categories without the ignored id, recently updated, and history.
 * Clicking a category must start MoviesActivity. The second test clears the config and serves an
 * empty recent list, so only two rows appear and no category is dropped. The third leaves only the
 * disk copy of the config and checks that the notice and the app id still come from it.
 */
package k.o.mumu.tv.ui.home

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.leanback.widget.ListRow
import androidx.test.core.app.ApplicationProvider
import k.o.mumu.mylibrary.data.Category
import k.o.mumu.mylibrary.data.MovieItem
import k.o.mumu.mylibrary.data.WatchHistoryItem
import k.o.mumu.mylibrary.util.MemoryCache
import k.o.mumu.projectlib.http.KHttp
import k.o.mumu.projectlib.storage.getMPAppId
import k.o.mumu.projectlib.storage.getSubCategories
import k.o.mumu.projectlib.storage.save2Disk
import k.o.mumu.projectlib.storage.saveWatchHistory
import k.o.mumu.tv.R
import k.o.mumu.tv.TestSupport
import k.o.mumu.tv.ui.category.MoviesActivity
import k.o.mumu.tv.ui.splash.SplashActivity
import kotlinx.coroutines.runBlocking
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
class MainActivityTest {

    /**
     * Depth-first search from this view for the first TextView whose text equals the given string;
     * returns null when none matches. The click target used below is that text's parent.
     */
    private fun View.withText(text: String): View? =
        if (this is TextView && this.text == text) this else (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.withText(text) }

    @Test
    fun homeRowsCategoriesLessIgnoredRecentlyUpdatedAndHistory() {
        TestSupport.startServer()
        // Setting the config directly gives the home screen its notice text and its ignored
        // category ids without running SplashActivity first.
        MemoryCache.splashConfig = runBlocking { KHttp.client().getSplashConfig(null) }
        saveWatchHistory(102, "铁拳风暴2", 0, "第01集", "cover/102.jpg")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.content_view) as MainFragment
        // Rows arrive asynchronously, so the test polls until the adapter holds all three before
        // reading them.
        assertTrue(TestSupport.waitFor { fragment.adapter?.size() == 3 })
        val rows = (0 until 3).map { fragment.adapter.get(it) as ListRow }
        val items = rows.map { row -> (0 until row.adapter.size()).map { row.adapter.get(it) } }

        assertEquals("欢迎使用，扫码可获取金币", activity.findViewById<TextView>(R.id.home_notice).text)
        // fixed entries first, then the top-level categories less ignored id 4
        assertEquals(listOf("IPTV", "电视直播", "电影", "电视剧", "动漫"), items[0].map { (it as Category).type_name })
        assertEquals("最近更新", rows[1].headerItem.name)
        assertEquals(listOf(202, 301, 108, 102, 101, 106, 105, 103), items[1].map { (it as MovieItem).vod_id })
        assertEquals("观看历史", rows[2].headerItem.name)
        assertEquals(102, (items[2].first() as WatchHistoryItem).vodId)
        // sub-categories kept for the category screen
        assertEquals(listOf("动作片", "喜剧片", "科幻片"), getSubCategories(1, "电影")!!.categoryList!!.map { it.type_name })

        // a category opens its screen
        TestSupport.idle(300)
        (activity.window.decorView.withText("电影")!!.parent as View).performClick()
        // Drains the intents started so far and takes the first one aimed at MoviesActivity,
        // skipping any other starts queued before it; first throws if none matches.
        val next = generateSequence { shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity }
            .first { it.component?.className == MoviesActivity::class.java.name }
        // The category's type id travels as this extra; 1 is also the id its sub-categories were
        // stored under above.
        assertEquals(1, next.getIntExtra("param_type_id", 0))
    }

    @Test
    fun withoutConfigNoCategoryIsIgnoredAndNoRecentListLeavesOutItsRow() {
        // nothing recently updated, so the server leaves the list out
        TestSupport.startServer(TestSupport.dataWith("server.properties") { it.replace("recent.count=8", "recent.count=0") })
        // The finally block restarts the server with default data, so the changed recent.count
        // does not leak into later tests.
        try {
            // Without a config in memory, the expected list includes a sixth category that the
            // first test sees left out.
            MemoryCache.splashConfig = null
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val fragment = activity.supportFragmentManager.findFragmentById(R.id.content_view) as MainFragment
            // Two rows, categories and history: the recent row is absent rather than shown empty.
            assertTrue(TestSupport.waitFor { fragment.adapter?.size() == 2 })
            TestSupport.idle(300)
            val rows = (0 until fragment.adapter.size()).map { fragment.adapter.get(it) as ListRow }
            assertEquals(listOf("IPTV", "电视直播", "电影", "电视剧", "动漫", "短视频"),
                (0 until rows[0].adapter.size()).map { (rows[0].adapter.get(it) as Category).type_name })
            assertEquals("观看历史", rows[1].headerItem.name)
        } finally {
            TestSupport.startServer()
        }
    }

    @Test
    fun configRestoredFromDiskAfterTheProcessEndedKeepsNoticeAndAppId() {
        TestSupport.startServer()
        // Stores the fetched config under the splash key, then clears memory so the activity
        // starts as if in a new process.
        save2Disk(SplashActivity.key_splash_config_saved, runBlocking { KHttp.client().getSplashConfig(null) }!!)
        MemoryCache.splashConfig = null
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals("欢迎使用，扫码可获取金币", activity.findViewById<TextView>(R.id.home_notice).text)
        // getMPAppId must yield the value from the config saved on disk, since none is held in
        // memory.
        assertEquals("wx5f0c1d2e3a4b6c7d", getMPAppId())
    }
}
