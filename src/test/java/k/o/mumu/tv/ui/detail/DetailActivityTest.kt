/*
 * Opens DetailActivity from a movie item and from a watch history item against the stub server. It
 * checks the title, coin and history texts, the episode rows for each play source, the related
 * titles, the coin refresh, the player intent, and the row widths at a higher density. The helpers
 * build the activity, wait until the fragment's rows adapter holds four rows, and read the episode
 * and related rows from it.
 */
package k.o.mumu.tv.ui.detail

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.leanback.widget.ListRow
import androidx.test.core.app.ApplicationProvider
import k.o.mumu.mylibrary.data.MovieItem
import k.o.mumu.mylibrary.data.NameUrl
import k.o.mumu.mylibrary.data.WatchHistoryItem
import k.o.mumu.mylibrary.util.MemoryCache
import k.o.mumu.projectlib.http.KHttp
import k.o.mumu.projectlib.storage.saveCoin
import k.o.mumu.projectlib.storage.saveWatchHistory
import k.o.mumu.projectlib.util.CoinUtil
import k.o.mumu.tv.R
import k.o.mumu.tv.TestSupport
import k.o.mumu.tv.all
import k.o.mumu.tv.ui.player.MoviePlayerActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class DetailActivityTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Before
    fun config() {
        TestSupport.startServer()
        // Each test gets a fresh splash config, so the reversal in the movie test does not reach
        // the history test.
        MemoryCache.splashConfig = runBlocking { KHttp.client().getSplashConfig(null) }
    }

    private fun open(extra: String, value: android.os.Parcelable): Pair<DetailActivity, DetailFragment> {
        val intent = Intent(app, DetailActivity::class.java).putExtra(extra, value)
        val activity = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.detail_fragment) as DetailFragment
        // info, history-and-coins, episodes, related titles
        TestSupport.waitFor { fragment.mRowsAdapter?.size() == 4 }
        return activity to fragment
    }

    private fun text(activity: DetailActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun dramas(fragment: DetailFragment): DramasFragment {
        // Waits until the child fragment tagged dramas exists and has at least one row.
        TestSupport.waitFor { fragment.childFragmentManager.findFragmentByTag("dramas")?.let { (it as DramasFragment).adapter.size() > 0 } == true }
        return fragment.childFragmentManager.findFragmentByTag("dramas") as DramasFragment
    }

    /** The episode views that are laid out with a size and shown. */
    private fun shownEpisodes(dramas: DramasFragment) =
        dramas.requireView().all().filterIsInstance<TextView>().count { it.text.startsWith("第") && it.width > 0 && it.height > 0 && it.isShown }

    private fun rowTitles(rows: androidx.leanback.widget.ObjectAdapter) = (0 until rows.size()).map { (rows.get(it) as ListRow).headerItem.name }

    /**
     * Row 3 holds the related titles as MovieItems, read by name.
     */
    private fun related(fragment: DetailFragment) = (fragment.mRowsAdapter!!.get(3) as ListRow).adapter
        .let { a -> (0 until a.size()).map { (a.get(it) as MovieItem).vod_name } }

    @Test
    fun movieDetailRowsEpisodesInSourceOrderAndCoinRefresh() {
        saveCoin(7)
        // Reversing the list in place checks that rows follow each source's sort value, not the
        // order of the list.
        MemoryCache.splashConfig!!.playSourceConfig.reverse() // listed out of sort order
        val movie = runBlocking { KHttp.client().getVodDetailById(201) }.videoList[0]
        val (activity, fragment) = open("key_movie_item", movie)
        assertEquals("长河第一季", text(activity, R.id.title_view))
        assertEquals("剩余金币：7", text(activity, R.id.coin_tv))
        // src_b (sort 1) before src_a (sort 2), each under its alias
        val dramas = dramas(fragment)
        // Each title joins the source alias with its update note.
        assertEquals(listOf("线路一 - (更新至第06集)", "线路二 - (更新至第08集)"), rowTitles(dramas.adapter))
        // 6 and 8 episodes in the two rows, 14 in all.
        assertTrue(TestSupport.waitFor { shownEpisodes(dramas) == 6 + 8 })
        // the page with the first episode focused: target/screens/detail.png
        dramas.requireView().all().first { it is TextView && it.text == "第01集" }.requestFocus()
        TestSupport.idle(500)
        TestSupport.screenshot(activity, "detail")
        // related titles: the name before "第"
        assertEquals(listOf("长河第一季", "长河第二季"), related(fragment))

        // Spending 2 of the 7 coins outside the screen must show on it once the looper runs: 5 are
        // left.
        CoinUtil.costCoin(2)
        TestSupport.idle(300)
        assertEquals("剩余金币：5", text(activity, R.id.coin_tv))

        // an episode of the second row opens the player with that source's list
        val row = dramas.adapter.get(1) as ListRow
        // Calls the listener directly with the third episode of the second row, index 2. The view
        // holder arguments are null.
        dramas.onItemViewClickedListener.onItemClicked(null, row.adapter.get(2), null, row)
        val next = generateSequence { shadowOf(app).nextStartedActivity }
            .first { it.component?.className == MoviePlayerActivity::class.java.name }
        assertEquals(2, next.getIntExtra("key_select_index", -1))
        assertEquals(201, next.getIntExtra("key_movie_id", -1))
        // The player receives only the second row's list of 8 episodes.
        assertEquals(8, next.getParcelableArrayListExtra<NameUrl>("key_drama_list")!!.size)
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
    fun historyItemIsLoadedById() {
        saveWatchHistory(102, "铁拳风暴2", 0, "第01集", "cover/102.jpg")
        // The detail for this item is loaded by its id, 102.
        val (activity, fragment) = open("key_history_item", WatchHistoryItem(102, "铁拳风暴2", 0, "第01集", "cover/102.jpg", 0))
        assertEquals("铁拳风暴2", text(activity, R.id.title_view))
        assertEquals("观看记录：第01集", text(activity, R.id.history_tv))
        // This title has one source, so there is a single row.
        assertEquals(listOf("线路二"), rowTitles(dramas(fragment).adapter))
        // related titles: the name less its trailing number
        assertEquals(listOf("铁拳风暴", "铁拳风暴2"), related(fragment))
        // at twice the density too, the rows span the screen less the detail padding on both sides
        val width = app.resources.displayMetrics.widthPixels - 2 * app.resources.getDimensionPixelSize(R.dimen.detail_padding)
        val rows = listOf(activity.findViewById<View>(R.id.details_root), activity.findViewById<View>(R.id.history_tv).parent as View,
            activity.findViewById<View>(R.id.drama_container).parent as View)
        // Compares layout params widths, so each row must have an exact pixel width set rather
        // than a match_parent value.
        assertEquals(listOf(width, width, width), rows.map { it.layoutParams.width })
    }
}
