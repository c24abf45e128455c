/*
 * Shows one movie as a stack of Leanback rows: its details, watch history with the coin count, its
 * episodes, and a related-movies row that is added later. The movie comes from the activity
 * intent. If the intent holds only a watch-history item, the view model is asked for it by vodId,
 * and the detail collector rebuilds the rows when the answer arrives. buildDetail fills playMap
 * before buildAdapter creates the rows. While the fragment is started, CoinChangedEvent refreshes
 * the history/coin cell in place.
 */
package k.o.mumu.tv.ui.detail

import android.os.Build
import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.lifecycle.lifecycleScope

import com.azhon.appupdate.utils.PermissionUtil

import k.o.mumu.mylibrary.data.CoinChangedEvent
import k.o.mumu.mylibrary.data.HistoryCoin
import k.o.mumu.mylibrary.data.MovieItem
import k.o.mumu.mylibrary.data.NameUrl
import k.o.mumu.mylibrary.data.WatchHistoryItem
import k.o.mumu.projectlib.storage.getCoin
import k.o.mumu.projectlib.storage.getWatchHistoryById
import k.o.mumu.projectlib.viewmodel.SearchViewModel
import k.o.mumu.tv.ui.category.MovieCardViewPresenter
import k.o.mumu.tv.ui.category.MovieGridFragment
import k.o.mumu.tv.ui.category.MovieItemViewHolder
import k.o.mumu.tv.util.Navigator

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * DetailFragment 展示与给定电影相关的详细信息
 * 包括详情、观看记录与金币、剧集列表、相关电影列表。
 */
class DetailFragment : RowsSupportFragment() {
    /**
     * Root list of rows. It is replaced each time buildAdapter runs, and related rows are appended
     * to whichever instance is current.
     */
    internal var mRowsAdapter: ArrayObjectAdapter? = null
    internal var movieItem: MovieItem? = null
    private val viewModel: SearchViewModel by viewModels()
    /**
     * Maps each play-source name to its parsed episodes. buildDetail fills it, and the episodes
     * row reads it as a single item.
     */
    private val playMap = HashMap<String, ArrayList<NameUrl>>()
    private var historyItem: WatchHistoryItem? = null
    private var historyCoinAdapter: ArrayObjectAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PermissionUtil.checkStoragePermission(requireActivity())
        lifecycleScope.launch {
            // Takes the first video of each emission as the current movie and rebuilds every row
            // from it.
            viewModel.getDetailItem().collect {
                it?.videoList?.let { list ->
                    if (list.isNotEmpty()) {
                        movieItem = list[0]
                        buildDetail()
                    }
                }
            }
        }
        lifecycleScope.launch {
            viewModel.getMovies().collect {
                it?.videoList?.let { list ->
                    if (list.isNotEmpty()) {
                        // Appends after the three base rows. If no adapter exists yet, the ?. call
                        // drops the row.
                        mRowsAdapter?.add(createRelatedRow(list))
                    }
                }
            }
        }
        // Both collectors are launched before this, so the reply to requestVodId is observed.
        buildData()
    }

    private fun buildAdapter() {
        val rowPresenterSelector = ListRowPresenter()
        mRowsAdapter = ArrayObjectAdapter(rowPresenterSelector)
        this.adapter = mRowsAdapter
        createRows()
    }

    private fun createRows() {
        mRowsAdapter?.add(createDetailInfoRow())
        mRowsAdapter?.add(createHistoryCoinRow())
        mRowsAdapter?.add(createDramaSeriesRow())
        relatedMovies()
    }


    /**
     * 相关电影 仅供参考
     */
    private fun relatedMovies() {
        // Derives a search name from the title. For example, "X第2季" gives "X" and "英雄无限2" gives
        // "英雄无限". "Title2019" gives an empty name, because its fourth character from the end is a
        // digit, so it is treated as a year.
        try {
            var baseName = ""
            if (movieItem?.vod_name?.contains("第") == true) {
                // If "第" is the first character, the substring is empty and the length check below
                // skips the search.
                baseName = movieItem?.vod_name?.substring(0, movieItem!!.vod_name?.indexOf("第") ?: 0) ?: ""
            } else if (movieItem?.vod_name?.contains("季") == true) {
                baseName = movieItem?.vod_name?.substring(0, movieItem!!.vod_name?.indexOf("季") ?: 0) ?: ""
            } else if (movieItem?.vod_name?.last().toString().matches("\\d".toRegex())) {
                // 英雄无限2
                val endsWithYear = movieItem!!.vod_name.length > 4 && movieItem?.vod_name?.substring(movieItem!!.vod_name.length - 4, movieItem!!.vod_name.length - 3).toString().matches("\\d".toRegex()
                )
                if (!endsWithYear) baseName = movieItem?.vod_name?.substring(0, movieItem!!.vod_name.length - 1) ?: ""
            }
            // Names shorter than two characters start no search, so no related row appears.
            if (baseName.length >= 2) {
                baseName = baseName
                    .replace("·动态漫画", "")
                    .replace("动态漫画·", "")
                    .replace("·动态漫", "")
                    .replace("动态漫画", "")
                    .replace("动态漫", "")
                // The results come back through the getMovies collector in onCreate, not from this
                // call.
                lifecycleScope.launchWhenCreated {
                    viewModel.searchMovies(baseName)
                }
            }

            // Reached only if the name handling above did not throw.
            onItemViewClickedListener = ItemViewClickedListener()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private inner class ItemViewClickedListener : OnItemViewClickedListener {
        override fun onItemClicked(
            itemViewHolder: Presenter.ViewHolder?,
            item: Any?,
            rowViewHolder: RowPresenter.ViewHolder?,
            row: Row?
        ) {
            // Only movie cards with their own view holder navigate. The cover view is passed along
            // with the item.
            if (item is MovieItem && itemViewHolder is MovieItemViewHolder) {
                Navigator.jump2DetailActivity(requireActivity(), itemViewHolder.coverView, item)
            }
        }
    }

    internal fun createRelatedRow(movieList: ArrayList<MovieItem>): Row {
        val presenter = MovieCardViewPresenter(
            requireContext(),
            resources.displayMetrics.widthPixels,
            MovieGridFragment.WIDTH_MARGIN,
            MovieGridFragment.COLUMNS
        )
        val listRowAdapter = ArrayObjectAdapter(presenter)
        // Sorts the caller's list in place by name.
        if (movieList.size > 1) movieList.sortBy { it.vod_name } // 排序
        for (movie in movieList) listRowAdapter.add(movie)
        val headerItem = HeaderItem("相关推荐")
        return ListRow(headerItem, listRowAdapter)
    }

    private fun createDramaSeriesRow(): Row {
        val presenter = DramasPresenter(
            requireContext(), movieItem?.vod_name ?: "", movieItem?.vod_id, movieItem?.vod_pic,
            childFragmentManager, lifecycleScope
        )
        val listRowAdapter = ArrayObjectAdapter(presenter)
        // The whole map is one item, so a single cell shows every source.
        listRowAdapter.add(playMap)
        return ListRow(listRowAdapter)
    }

    private fun createHistoryCoinRow(): Row {
        val presenter = HistoryCoinPresenter(requireContext())
        historyCoinAdapter = ArrayObjectAdapter(presenter)
        // This is the only item, at index 0, which onMessageEvent replaces.
        historyCoinAdapter?.add(getHistoryCoinItem())
        return ListRow(historyCoinAdapter)
    }

    private fun createDetailInfoRow(): Row {
        val presenter = DetailPresenter(requireContext())
        val listRowAdapter = ArrayObjectAdapter(presenter)
        listRowAdapter.add(movieItem)
        return ListRow(listRowAdapter)
    }

    private fun buildData() {
        // API 33 and above use the typed overload. Older versions use the untyped one.
        movieItem = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            activity?.intent?.getParcelableExtra(DetailActivity.key_movie_item, MovieItem::class.java)
        else
            activity?.intent?.getParcelableExtra(DetailActivity.key_movie_item)
        historyItem = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            activity?.intent?.getParcelableExtra(DetailActivity.key_history_item, WatchHistoryItem::class.java)
        else
            activity?.intent?.getParcelableExtra(DetailActivity.key_history_item)

        // The movie takes priority over the history item. With neither one, there is nothing to
        // show, so the activity closes.
        if (movieItem != null) {
            buildDetail()
        } else if (historyItem != null) {
            lifecycleScope.launch(Dispatchers.Main) {
                viewModel.requestVodId(historyItem!!.vodId)
            }
        } else {
            requireActivity().finish()
        }

    }

    internal fun buildDetail() {
        val movieFrom = movieItem?.vod_play_from
        var froms = movieFrom?.split("\$\$\$")
        val movieUrl = movieItem?.vod_play_url
        val urls = movieUrl?.split("\$\$\$")

        // A single source written as "a,b" becomes two names. Their URL groups are still looked up
        // by index.
        if (froms?.size == 1 && froms[0].contains(",")) {
            froms = froms[0].split(",")
        }

        froms?.forEachIndexed { index, s ->
            val dramas = ArrayList<NameUrl>()
            // getOrNull gives an empty list when there are fewer URL groups than sources, instead
            // of throwing.
            urls?.getOrNull(index)?.split("#")?.forEach { string ->
                val nameAndUrl = string.split("\$")
                // Parts that split into more than two pieces, or a single piece not starting with
                // "http", are dropped.
                if (nameAndUrl.size == 2) {
                    dramas.add(NameUrl(nameAndUrl[0], nameAndUrl[1]))
                } else if (nameAndUrl.size == 1 && nameAndUrl[0].startsWith("http")) {
                    dramas.add(NameUrl("HD", nameAndUrl[0]))
                }
            }
            playMap[s] = dramas
        }
        // Creates fresh rows from the current movieItem and playMap.
        buildAdapter()
    }

    override fun onStart() {
        super.onStart()
        // The guard prevents a second register call for the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Runs on the main thread, because it touches the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CoinChangedEvent?) {
        if (event != null) {
            // Replaces the cell, then notifies a change, so the presenter rebinds the new coin
            // value.
            historyCoinAdapter?.replace(0, getHistoryCoinItem())
            historyCoinAdapter?.notifyArrayItemRangeChanged(0, 1)
        }
    }

    private fun getHistoryCoinItem(): HistoryCoin {
        // If there is no movie or no history record, the result is an empty string.
        val dramaName = movieItem?.let {
            getWatchHistoryById(it.vod_id)?.dramaName
        } ?: ""
        // The history text stays empty when there is no drama name. The coin line is always shown.
        return HistoryCoin(if (dramaName.isNotEmpty()) "观看记录：$dramaName" else "", "剩余金币：${getCoin()}")
    }
}
