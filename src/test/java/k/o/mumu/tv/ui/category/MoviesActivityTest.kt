/*
 * Opens MoviesActivity for category 1 against the stub server and follows it from the sub-category
 * headers to the paged movie grid of the first header. It ends on the detail intent of a clicked
 * movie. The headers come from sub-categories saved beforehand, and the grid pages come from the
 * server.
 */
package k.o.mumu.tv.ui.category

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import k.o.mumu.mylibrary.data.MovieItem
import k.o.mumu.projectlib.http.KHttp
import k.o.mumu.projectlib.storage.saveSubCategories
import k.o.mumu.tv.R
import k.o.mumu.tv.TestSupport
import k.o.mumu.tv.ui.detail.DetailActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import androidx.leanback.widget.PageRow

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class MoviesActivityTest {
    @Test
    fun subCategoryHeadersThenPagedGridThenDetail() {
        TestSupport.startServer()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // what home saves for each top-level category it shows
        val all = runBlocking { KHttp.client().getCategoryList() }
        // type_pid 0 picks the top-level categories.
        saveSubCategories(all.categoryList!!.filter { it.type_pid == 0 }, all)

        val intent = Intent(app, MoviesActivity::class.java)
            .putExtra("param_type_id", 1).putExtra("param_type_name", "电影")
        val activity = Robolectric.buildActivity(MoviesActivity::class.java, intent).setup().get()
        val browse = activity.supportFragmentManager.findFragmentById(R.id.content_view) as MoviesFragment
        // The wait's result is not asserted; the next assertEquals fails instead if three headers
        // never arrive.
        TestSupport.waitFor { browse.adapter.size() == 3 }
        assertEquals(listOf("动作片", "喜剧片", "科幻片"),
            (0 until 3).map { (browse.adapter.get(it) as PageRow).headerItem.name })

        // the first header's page: type 6 (five movies, four a page) page 1, then page 2 appended
        fun names() = (browse.mainFragment as? MovieGridFragment)?.adapter
            ?.let { a -> (0 until a.size()).map { (a.get(it) as MovieItem).vod_name } }
        // names() stays null until the main fragment is a MovieGridFragment, and five names mean
        // the second page was appended.
        TestSupport.waitFor { names()?.size == 5 }
        assertEquals(listOf("铁拳风暴", "铁拳风暴2", "夜行追击", "边境之狼", "雪山营救"), names())

        val grid = (browse.mainFragment as MovieGridFragment).gridView
        // The item at adapter position 2 is the third movie.
        grid.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // Skips other started activities and takes the first DetailActivity intent; first() throws
        // if none was started.
        val next = generateSequence { shadowOf(app).nextStartedActivity }
            .first { it.component?.className == DetailActivity::class.java.name }
        assertEquals("夜行追击", next.getParcelableExtra<MovieItem>("key_movie_item")!!.vod_name)
    }
}
