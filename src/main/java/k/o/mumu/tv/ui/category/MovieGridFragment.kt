/*
 * Shows movies of one type in a four-column leanback grid and loads further pages as selection
 * nears the end. setNodeId stores the type and asks the view model for the next page. onCreate
 * collects the view model's movie flow, and each emitted page is posted to a main-thread Handler,
 * which appends the items once the grid can take them. The loading flag blocks overlapping
 * requests and clears when a page is appended or after 30 seconds.
 */
package k.o.mumu.tv.ui.category

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.fragment.app.viewModels
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.VerticalGridPresenter
import androidx.lifecycle.lifecycleScope
import k.o.mumu.mylibrary.data.MovieItem
import k.o.mumu.mylibrary.data.Movies
import k.o.mumu.projectlib.viewmodel.MoviesViewModel
import k.o.mumu.tv.util.Navigator
import k.o.mumu.tv.view.GridFragment
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class MovieGridFragment : GridFragment() {
    private val viewModel: MoviesViewModel by viewModels()
    private var typeId: Long = 0
    /**
     * Last page requested; it is 0 before any load and goes up before each request, so the first
     * request asks for page 1.
     */
    private var pageIndex = 0
    /**
     * Starts at 1 and is replaced by the pagecount of each emitted page.
     */
    private var totalPageCount = 1
    private var loading = false
    private var mAdapter: ArrayObjectAdapter? = null

    companion object {
        val COLUMNS = 4
        const val WIDTH_MARGIN = 50
    }

    private val what_add_list = 1
    private val what_reset_loading = 2


    @SuppressLint("RestrictedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupAdapter()

        lifecycleScope.launch {
            viewModel.getMovies().collect(collector)
        }
        try {
            // If telling the host that data is ready throws, the whole activity is finished.
            mainFragmentAdapter.getFragmentHost().notifyDataReady(mainFragmentAdapter)
        } catch (e: Exception) {
            e.printStackTrace()
            requireActivity().finish()
        }
    }

    private fun setupAdapter() {
        val gridPresenter = VerticalGridPresenter(FocusHighlight.ZOOM_FACTOR_MEDIUM, false)
        gridPresenter.numberOfColumns = COLUMNS
        setGridPresenter(gridPresenter)

        val presenter = MovieCardViewPresenter(
            requireContext(), resources.displayMetrics.widthPixels, WIDTH_MARGIN, COLUMNS
        )
        mAdapter = ArrayObjectAdapter(presenter)
        setAdapter(mAdapter)
        setOnItemViewClickedListener { holder, value, rowHolder, row ->
            if (value is MovieItem) {
                if (holder is MovieItemViewHolder) {
                    Navigator.jump2DetailActivity(requireActivity(), holder.coverView, value)
                }
            }
        }
    }

    private fun loadData() {
        if (loading) {
            return
        }
        loading = true
        pageIndex++
        lifecycleScope.launchWhenStarted {
            viewModel.requestMovies(typeId, pageIndex)
        }
        // Fallback that clears loading if no page arrives within 30000 ms. It is cancelled when a
        // page is appended.
        handler.sendEmptyMessageDelayed(what_reset_loading, 30000)
    }


    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == what_add_list) {
                // While the grid is missing or in a layout pass, the append is retried every 100
                // ms until it can run.
                if (gridView == null || gridView.isComputingLayout) {
                    // The message being dispatched is still in use, so retry with a copy
                    sendMessageDelayed(Message.obtain(msg), 100)
                } else {
                    // New items go after the current last item, so earlier pages keep their
                    // positions.
                    mAdapter?.addAll(mAdapter!!.size(), (msg.obj as MutableCollection<Any>))
                    // The page arrived, so the pending timeout is dropped before loading is
                    // cleared.
                    removeMessages(what_reset_loading)
                    loading = false
                }
            } else if (msg.what == what_reset_loading) {
                loading = false
            }
        }
    }

    private val collector = object : FlowCollector<Movies?> {
        override suspend fun emit(value: Movies?) {
            value?.let {
                totalPageCount = it.pagecount
                val msg = Message()
                msg.obj = it.videoList
                msg.what = what_add_list
                // The page is handed to the main-thread handler, not added here, so adapter
                // changes happen on the main looper.
                handler.sendMessage(msg)
            }
        }
    }

    override fun gridOnItemSelected(position: Int) {
        super.gridOnItemSelected(position)
        if (!loading) {
            // Loads only while pages remain and the selection is within the last seven items. With
            // 40 items, positions 33 to 39 trigger a load.
            if (pageIndex < totalPageCount && position > mAdapter!!.size() - 8) {
                loadData()
            }
        }
    }

    fun setNodeId(typeId: Long) {
        this.typeId = typeId
        loadData()
    }
}
