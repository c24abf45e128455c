/*
 * Builds a leanback browse screen whose side headers are the sub-categories of one category type
 * taken from the launching intent. onCreate reads the type and sets up the browse chrome. It then
 * installs an empty row adapter, and half a second later fills it with one PageRow per
 * sub-category and finishes the entrance transition. The registered factory turns the chosen
 * PageRow into a MovieGridFragment keyed by the row's header id.
 */
package k.o.mumu.tv.ui.category

import android.os.Bundle
import android.os.Handler
import androidx.fragment.app.Fragment
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.PageRow
import androidx.leanback.widget.Row
import k.o.mumu.projectlib.storage.getSubCategories
import k.o.mumu.tv.R
import k.o.mumu.tv.ui.search.SearchActivity
import k.o.mumu.tv.util.Navigator

class MoviesFragment: BrowseSupportFragment() {
    private var typeId = 1
    private var typeName = "目目电视 video.example"
    private var mRowsAdapter: ArrayObjectAdapter? = null

    companion object {
        const val PARAM_TYPE_ID = "param_type_id"
        const val PARAM_TYPE_NAME = "param_type_name"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.apply {
            // Falls back to type 1 and the default title when the extra is absent or the fragment
            // has no intent.
            typeId = intent?.getIntExtra(PARAM_TYPE_ID, 1) ?: 1
            typeName = intent?.getStringExtra(PARAM_TYPE_NAME) ?: "目目电视 video.example"
        }
        setupUi()
        loadData()

        // Selecting a PageRow header asks this factory for the page's content fragment.
        mainFragmentRegistry.registerFragment(PageRow::class.java, PageRowFragmentFactory())
    }

    private fun setupUi() {
        headersState = HEADERS_ENABLED
        isHeadersTransitionOnBackEnabled = true

        // set fastLane (or headers) background color
        brandColor = resources.getColor(R.color.fastlane_background)

        title = typeName

        setOnSearchClickedListener {
            Navigator.jump2SearchActivity(requireActivity(), SearchActivity.TYPE_MOVIE)
        }

        // Paired with startEntranceTransition in the delayed task of loadData, so the transition
        // waits until rows exist.
        prepareEntranceTransition()
    }

    private fun loadData() {
        mRowsAdapter = ArrayObjectAdapter(ListRowPresenter())
        adapter = mRowsAdapter

        // Handler() binds to the calling thread's looper, here the main thread, so createRows runs
        // on the UI thread 500 ms after onCreate.
        Handler().postDelayed({
            createRows()
            startEntranceTransition()
        }, 500)
    }

    private fun createRows() {
        // A null result leaves the adapter empty, while the entrance transition still completes.
        val movieList = getSubCategories(typeId, typeName)
        movieList?.apply {
            categoryList?.forEach { category ->
                val headerItem = HeaderItem(category.type_id.toLong(), category.type_name)
                val row = PageRow(headerItem)
                mRowsAdapter!!.add(row)
            }
        }
    }

    private class PageRowFragmentFactory : BrowseSupportFragment.FragmentFactory<Fragment>() {
        override fun createFragment(rowObj: Any): Fragment {
            val row = rowObj as Row
            // The header id is the sub-category type_id set in createRows, so header 6 opens the
            // grid for type 6.
            val nodeId = row.headerItem.id
            return MovieGridFragment().also {
                it.setNodeId(nodeId)
            }
        }
    }
}
