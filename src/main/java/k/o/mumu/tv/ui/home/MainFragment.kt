/*
 * Builds the TV home screen as stacked Leanback rows from the category list the view model
 * publishes. onCreate asks the view model for the list, and onViewCreated collects its flow. For
 * each non-null value it appends a category row, a recently updated row and a watch history row to
 * mRowsAdapter, in that order. Clicks go through Navigator to other activities. historyAdapter is
 * shared with onResume, which reloads stored histories into it when MemoryCache.historyChanged is
 * set.
 */
package k.o.mumu.tv.ui.home

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.lifecycle.lifecycleScope
import k.o.mumu.mylibrary.data.Category
import k.o.mumu.mylibrary.data.CategoryList
import k.o.mumu.mylibrary.data.MovieItem
import k.o.mumu.mylibrary.data.WatchHistoryItem
import k.o.mumu.mylibrary.util.MemoryCache
import k.o.mumu.projectlib.storage.getWatchHistories
import k.o.mumu.projectlib.storage.saveSubCategories
import k.o.mumu.projectlib.viewmodel.HomeViewModel
import k.o.mumu.tv.ui.category.MovieCardViewPresenter
import k.o.mumu.tv.ui.category.OnMovieItemClick
import k.o.mumu.tv.util.Navigator
import kotlinx.coroutines.launch

/**
 * Home screen rows for TV using the Leanback support library:
 * a row of categories, a row of recently updated movies and a row of watch history.
 */
class MainFragment : RowsSupportFragment() {
    private val viewModel: HomeViewModel by viewModels()
    /**
     * Negative ids mark the two built-in entries prepended to the category row, and the click
     * listener routes on these values.
     */
    private val WEBTV_CATEGORY_ID = -2
    private val IPTV_CATEGORY_ID = -1
    private var mRowsAdapter: ArrayObjectAdapter? = null
    private var historyAdapter: ArrayObjectAdapter? = null

    private val COLUMNS = 5       //Number of columns showed in tv


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Launched from onCreate rather than per view, so a recreated view does not trigger
        // another request.
        lifecycleScope.launchWhenCreated {
            viewModel.requestCategoryList()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new rows adapter is made for each view, and every row builder appends to it, so rows
        // appear in call order.
        mRowsAdapter = ArrayObjectAdapter(ListRowPresenter())
        adapter = mRowsAdapter

        // Tied to the view, so a recreated view does not leave an earlier collector adding rows too.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.categoryList.collect {
                // Null values add no rows.
                it?.let { categoryList ->
                    createCategoryRow(categoryList)
                    createRecentlyUpdateRow(categoryList.movies)
                    // Called last, so historyAdapter is left holding this row's adapter, which
                    // onResume refreshes.
                    createWatchHistoryRow()
                }
            }
        }
    }

    /**
     * Build the row showing watch history records.
     */
    private fun createWatchHistoryRow() {
        // Read from storage on every call. An empty list still adds the row with no cards, unlike
        // the recently updated row.
        val historyList = getWatchHistories()

        val presenter: MovieCardViewPresenter =
            MovieCardViewPresenter(requireContext(), resources.displayMetrics.widthPixels, 50, COLUMNS)
        presenter.setOnItemViewClickedListener(object : OnMovieItemClick {
            override fun onMovieItemClick(imageView: ImageView, item: Any) {
                if (item is WatchHistoryItem) {
                    Navigator.jump2DetailActivity(
                        requireActivity(),
                        imageView,
                        item
                    )
                }
            }
        })
        historyAdapter = ArrayObjectAdapter(presenter)
        historyList.forEach {
            historyAdapter?.add(it)
        }


        val header = HeaderItem("观看历史")
        val row = ListRow(header, historyAdapter)
        mRowsAdapter?.add(row)
    }

    private fun createRecentlyUpdateRow(items: ArrayList<MovieItem>?) {
        // A null or empty list adds no row.
        if (items.isNullOrEmpty())return
        val presenter: MovieCardViewPresenter =
            MovieCardViewPresenter(requireContext(), resources.displayMetrics.widthPixels, 50, COLUMNS)
        presenter.setOnItemViewClickedListener(object : OnMovieItemClick {
            override fun onMovieItemClick(imageView: ImageView, item: Any) {
                if (item is MovieItem) {
                    Navigator.jump2DetailActivity(
                        requireActivity(), imageView,
                        item
                    )
                }
            }
        })
        historyAdapter = ArrayObjectAdapter(presenter)
        items.forEach {
            // The flag is set on the same object that the click handler passes to the detail
            // screen.
            it.fromRecently = true
            historyAdapter?.add(it)
        }

        val header = HeaderItem("最近更新")
        val row = ListRow(header, historyAdapter)
        mRowsAdapter?.add(row)
    }

    /**
     * When return to this Fragment, need to reload the Watch history data.
     */
    override fun onResume() {
        super.onResume()
        //Reload watching history after any watch history add or delete.
        if (MemoryCache.historyChanged) {
            // Reset before reloading, so one change causes one reload rather than a reload on
            // every resume.
            MemoryCache.historyChanged = false
            historyAdapter?.let {
                val list = getWatchHistories()
                // Clearing and then inserting the whole list at index 0 replaces the row with the
                // stored order. If historyAdapter is null, the flag is still consumed.
                it.clear()
                it.addAll(0, list)
            }
        }
    }

    private fun createCategoryRow(categoryList: CategoryList) {
        // The first row should be a list of categories
        val presenter: CategoryPresenter = CategoryPresenter(requireContext())
        val header = ArrayObjectAdapter(presenter)

        // Keeps categories with type_pid 0, then drops any whose type_id is in the splash config's
        // ignore list. For example, with ignore ids [5], a top-level category with type_id 5 is
        // removed. A null categoryList gives an empty row.
        val categories = categoryList.categoryList
            ?.filter { category -> category.type_pid == 0 }
            //过滤掉不需要展示的分类
            ?.filter {
                // If splashConfig or its ignore list is null, nothing is ignored.
                MemoryCache.splashConfig?.ignoreCategoryIds?.contains(it.type_id) != true
            }?.toMutableList()

        val topLevelCategories = mutableListOf<Category>()
        // Copied before the built-in entries are inserted, so the saved list holds only the
        // filtered categories.
        categories?.let { topLevelCategories.addAll(it) }
        // Both inserts go to index 0, so the final order is IPTV, then this entry, then the
        // filtered categories.
        categories?.add(0, Category("电视直播", WEBTV_CATEGORY_ID, 0)) // WebTV
        categories?.add(0, Category("IPTV", IPTV_CATEGORY_ID, 0))  // IPTV
        categories?.forEach {
            header.add(it)
        }

        presenter.onCategoryItemClick = (object : OnCategoryItemClick {
            override fun onCategoryItemClick(item: Category) {
                // The two sentinel ids open their own activities, and any other id opens the
                // category screen with its id and name.
                if (item.type_id == WEBTV_CATEGORY_ID) {
                    Navigator.jump2TBSCheckActivity(requireActivity())
                } else if (item.type_id == IPTV_CATEGORY_ID) {
                    Navigator.jump2TvActivity(requireActivity())
                } else {
                    Navigator.jump2CategoryActivity(
                        requireActivity(),
                        item.type_id,
                        item.type_name
                    )
                }
            }
        })
        // Built without a HeaderItem, unlike the other two rows.
        mRowsAdapter?.add(ListRow(header))

        saveSubCategories(topLevelCategories, categoryList)
    }
}
