/*
 * Tests SearchActivity with its SearchFragment, started with a KEY extra that picks movie or TV
 * search and fed its word through PushReceiver. Movie results arrive page by page from the test
 * server, and a click opens DetailActivity with the chosen item. TV search reads the channel
 * groups saved on disk and falls back to matching single characters. A failed request shows a
 * toast, hides the progress bar and leaves the screen ready for the next push.
 */
package k.o.mumu.tv.ui.search

import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import cn.jpush.android.api.CustomMessage
import k.o.mumu.mylibrary.data.GroupItem
import k.o.mumu.mylibrary.data.MovieItem
import k.o.mumu.mylibrary.data.TVGroup
import k.o.mumu.mylibrary.data.TVItem
import k.o.mumu.projectlib.push.PushReceiver
import k.o.mumu.projectlib.storage.save2Disk
import k.o.mumu.tv.R
import k.o.mumu.tv.TestSupport
import k.o.mumu.tv.ui.detail.DetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class SearchActivityTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    /**
     * Builds the activity first so a receiver is listening, then pushes the word. The fragment is
     * returned before any result arrives, so callers wait on its adapter.
     */
    private fun searchFor(key: String, word: String): SearchFragment {
        val intent = Intent(app, SearchActivity::class.java).putExtra("KEY", key)
        val activity = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        PushReceiver().onMessage(app, CustomMessage("""{"action":"1","msg":"$word"}"""))
        return activity.supportFragmentManager.findFragmentById(R.id.container) as SearchFragment
    }

    private fun SearchFragment.listed() = (0 until arrayAdapter.size()).map { arrayAdapter.get(it) }

    @Test
    fun pushedKeywordListsMoviesPageByPageAndOpensDetail() {
        // one result a page, so the second match comes with page 2
        TestSupport.startServer(TestSupport.dataWith("server.properties") { it.replace("page.size=4", "page.size=1") })
        try {
            val search = searchFor("MOVIE", "长河")
            TestSupport.waitFor { search.arrayAdapter.size() == 2 }
            assertEquals(listOf("长河第一季", "长河第二季"), search.listed().map { (it as MovieItem).vod_name })

            search.viewBinding.gridView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
            val next = generateSequence { shadowOf(app).nextStartedActivity }
                .first { it.component?.className == DetailActivity::class.java.name }
            assertEquals("长河第二季", next.getParcelableExtra<MovieItem>("key_movie_item")!!.vod_name)
        } finally {
            TestSupport.startServer()
        }
    }

    @Test
    fun channelSearchFallsBackToSingleCharactersOnce() {
        // Each channel gets one address built from its name; only the names matter to the search.
        fun tv(name: String) = TVItem(name, hashSetOf("http://localhost/$name"))
        save2Disk("tv_channels", TVGroup(1, listOf(
            GroupItem(0, "China", mutableListOf(tv("CCTV-1"), tv("CCTV-5"))),
            GroupItem(1, "Hong Kong", mutableListOf(tv("TVB Jade"), tv("ABC News"))))))
        // no channel name matches "Jd" whole; "TVB Jade" holds both of its characters and is listed once
        val search = searchFor("TV", "Jd")
        TestSupport.waitFor { search.arrayAdapter.size() > 0 }
        TestSupport.idle(300)
        // A single entry after the extra idle shows the fallback ran once, not once per character.
        assertEquals(listOf("TVB Jade"), search.listed().map { (it as TVItem).name })
    }

    @Test
    fun searchWithTheServerDownSaysSoAndTheNextSearchRuns() {
        TestSupport.stopServer()
        try {
            val search = searchFor("MOVIE", "长河")
            // showedToast looks through every toast shown so far, not just the latest.
            assertTrue(TestSupport.waitFor { ShadowToast.showedToast("搜索失败 请重试") })
            assertEquals(View.GONE, search.viewBinding.progressBar.visibility)
            TestSupport.startServer()
            // Same screen, new push: the fragment must accept another search after a failure.
            PushReceiver().onMessage(app, CustomMessage("""{"action":"1","msg":"长河"}"""))
            assertTrue(TestSupport.waitFor { search.arrayAdapter.size() == 2 })
        } finally {
            TestSupport.startServer()
        }
    }
}
