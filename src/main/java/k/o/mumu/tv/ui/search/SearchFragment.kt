/*
 * Shows search results in a leanback grid, either TV channels or movies, depending on an extra in
 * the hosting activity's intent. A search starts when a PushMsgEvent with the search action
 * arrives through EventBus. The fragment also shows a QR image tied to that same action. In TV
 * mode, onSearchTV filters the channel list cached on disk. In movie mode, onSearchRequest fetches
 * page 1. Selecting an item near the end of the grid calls onLoadingNextPage, which shares
 * isLoading, currentPage, totalPageIndex and word with onSearchRequest. Clicking a movie opens its
 * detail screen, while clicking a channel posts it as a sticky event and closes the activity.
 */
package k.o.mumu.tv.ui.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.lifecycle.lifecycleScope
import k.o.mumu.mylibrary.data.MovieItem
import k.o.mumu.mylibrary.data.PushAction
import k.o.mumu.mylibrary.data.PushMsgEvent
import k.o.mumu.mylibrary.data.TVGroup
import k.o.mumu.mylibrary.data.TVItem
import k.o.mumu.mylibrary.util.gone
import k.o.mumu.mylibrary.util.log
import k.o.mumu.mylibrary.util.show
import k.o.mumu.mylibrary.util.toast
import k.o.mumu.projectlib.http.KHttp
import k.o.mumu.projectlib.storage.restoreFromDisk
import k.o.mumu.projectlib.util.QrImageUtil
import k.o.mumu.tv.databinding.FragmentSearchBinding
import k.o.mumu.tv.ui.category.MovieCardViewPresenter
import k.o.mumu.tv.ui.category.MovieItemViewHolder
import k.o.mumu.tv.ui.tv.key_tv_channels
import k.o.mumu.tv.util.Navigator
import k.o.mumu.tv.util.onSearchVideo
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchFragment : Fragment() {
    /**
     * Set in onViewCreated before initAdapter reads it. It picks the column count, the presenter
     * and the search path.
     */
    private var isSearchTV = false


    lateinit var arrayAdapter: ArrayObjectAdapter
    lateinit var viewBinding: FragmentSearchBinding
    private var isLoading: Boolean = false
    /**
     * Page count reported by the first-page response; it bounds next-page loading. It starts at 1,
     * so no paging happens before a search.
     */
    private var totalPageIndex: Int = 1
    private var currentPage: Int = 1  //当前页码
    /**
     * Keyword of the current paged search, reused by onLoadingNextPage so later pages match page
     * 1.
     */
    private var word: String = ""
    /**
     * Reused across searches: cleared at the start of each TV search, then handed to the adapter.
     */
    private val tvSearchResult = arrayListOf<TVItem>()
    /**
     * Holds the running next-page load so a new keyword search can cancel it.
     */
    private var nextPageJob: Job? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentSearchBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Because of ==, a missing intent or extra leaves the fragment in movie mode.
        isSearchTV = requireActivity().intent?.getStringExtra(SearchActivity.TYPE_KEY) == SearchActivity.TYPE_TV
        lifecycleScope.launch(Dispatchers.IO) {
            QrImageUtil.showAndDownQrImage(viewBinding.qrImage, PushAction.PUSH_ACTION_SEARCH)
        }
        initAdapter()
    }

    companion object {
        private const val WIDTH_MARGIN = 20
        private const val HEIGHT_MARGIN = 35
    }

    private fun initAdapter() {
        viewBinding.gridView.setNumColumns(if (isSearchTV) 2 else 3)
        viewBinding.gridView.verticalSpacing = HEIGHT_MARGIN
        viewBinding.gridView.horizontalSpacing = WIDTH_MARGIN
        // For a display 1920 pixels wide, the movie presenter gets 1190 as its width argument
        // (1920 × 0.62 = 1190.4, truncated).
        val presenter =
            if (isSearchTV) TVSearchListPresenter() else MovieCardViewPresenter(
                requireContext(),
                (resources.displayMetrics.widthPixels.toDouble() * 0.62).toInt(),
                WIDTH_MARGIN,
                3
            )
        arrayAdapter = ArrayObjectAdapter(presenter)

        val bridgeAdapter = ItemBridgeAdapter(arrayAdapter)
        viewBinding.gridView.adapter = bridgeAdapter
        FocusHighlightHelper.setupBrowseItemFocusHighlight(
            bridgeAdapter,
            FocusHighlight.ZOOM_FACTOR_MEDIUM,
            false
        )
        bridgeAdapter.setAdapterListener(object : ItemBridgeAdapter.AdapterListener() {
            override fun onCreate(viewHolder: ItemBridgeAdapter.ViewHolder?) {
                super.onCreate(viewHolder)
                // The listener is set once per created holder, but it reads viewHolder.item at
                // click time, so it follows rebinding.
                viewHolder?.itemView?.setOnClickListener {
                    if (viewHolder.item is MovieItem) {
                        val movieItem = viewHolder.item as MovieItem
                        if (viewHolder.viewHolder is MovieItemViewHolder) {
                            // A movie only navigates when its holder is a MovieItemViewHolder,
                            // whose coverView is passed along with the item.
                            Navigator.jump2DetailActivity(
                                requireActivity(),
                                (viewHolder.viewHolder as MovieItemViewHolder).coverView,
                                movieItem
                            )
                        }
                    } else if (viewHolder?.item is TVItem) {
                        viewHolder.item?.let {
                            // Posted sticky so a subscriber that registers later still receives
                            // the channel after this activity finishes.
                            EventBus.getDefault().postSticky(it)
                            requireActivity().finish()
                        }

                    }
                }
            }

        })

        //控制预加载下一页的逻辑
        viewBinding.gridView.setOnChildSelectedListener { parent, view, position, id ->
            //当前页不是最后一页，临近列表末尾时执行数据拉取
            if ((position + 4) > arrayAdapter.size() && currentPage < totalPageIndex) {
                onLoadingNextPage()
            }
        }
    }


    override fun onStart() {
        super.onStart()
        // onStart runs again after every stop, but unregistering happens only in onDestroy;
        // EventBus throws on a second register.
        if (EventBus.getDefault().isRegistered(this).not()) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so views are touched directly before work moves to IO.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PushMsgEvent) {
        log("SearchFragment onEvent $event")
        if (event.action == PushAction.PUSH_ACTION_SEARCH) {
            viewBinding.searchTip.text = "正在搜索:${event.msg}"
            viewBinding.searchTip.show()
            viewBinding.progressBar.show()
            //点击搜索按钮直接搜索
            arrayAdapter.clear()
            lifecycleScope.launch(Dispatchers.IO) {
                if (isSearchTV) {
                    onSearchTV(event.msg)
                } else {
                    // onSearchRequest suspends until page 1 is rendered or has failed, and only
                    // then does the next call run.
                    onSearchRequest(event.msg)
                    onSearchVideo(event.msg)
                }
            }
        }
    }

    /**
     * 从本地缓存的频道列表里过滤频道名包括关键词的频道
     */
    private suspend fun onSearchTV(msg: String) {
        // First pass, case-insensitive: a channel matches if its name contains the keyword or the
        // keyword contains its name. For example, "cctv-1 hd" matches "CCTV-1".
        tvSearchResult.clear()
        val tvGroup = restoreFromDisk(key_tv_channels, TVGroup::class.java)
        tvGroup?.let {
            tvGroup.groupList.forEach { tvGroupItem ->
                tvGroupItem.subList.forEach { tv ->
                    if (tv.name.contains(msg, ignoreCase = true) || msg.contains(
                            tv.name,
                            ignoreCase = true
                        )
                    ) {
                        tvSearchResult.add(tv)
                    }
                }
            }
        }

        // Fallback, run only when the first pass found nothing and a cache exists. Any single
        // character of the channel name found in the keyword is a match. split("") yields empty
        // strings, which are skipped, and the !in check adds each channel once even when several
        // characters match.
        if (tvSearchResult.isEmpty() && tvGroup != null) {
            tvGroup.groupList.forEach { tvGroupItem ->
                tvGroupItem.subList.forEach { tv ->
                    //字符依次截取
                    tv.name.split("").forEach {
                        if (it.isNotEmpty() && msg.contains(it, true) && tv !in tvSearchResult) {
                            tvSearchResult.add(tv)
                        }
                    }
                }
            }
        }
        renderTVListView()
    }

    /**
     * 搜索API接口拉取视频
     */
    private suspend fun onSearchRequest(msg: String) {
        // isLoading is shared with onLoadingNextPage so only one page request runs at a time. A
        // next-page load of the previous keyword is cancelled, since the list was already cleared.
        if (isLoading && nextPageJob?.isActive != true) {
            return
        }
        nextPageJob?.cancel()
        isLoading = true
        currentPage = 1
        word = msg
        // The adapter is cleared again here, since the paged results restart from page 1.
        arrayAdapter.clear()
        withContext(Dispatchers.IO) {
            try {
                KHttp.client().getSearchResult(keyword = word, page = currentPage).apply {
                    // pagecount from the first response is the only place totalPageIndex is set.
                    totalPageIndex = pagecount
                    renderListView(videoList, false)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                renderFailure()
            }
            // Reached after both success and failure, so a failed search does not block later
            // ones.
            isLoading = false
        }
    }


    /**
     * 分页加载
     */
    private fun onLoadingNextPage() {
        if (isLoading) {
            return
        }
        isLoading = true
        // Advanced before the request, so a failed page is not retried on the next selection.
        currentPage += 1
        if (currentPage > totalPageIndex) {
            return
        }
        nextPageJob = lifecycleScope.launch(Dispatchers.IO) {
            try {
                KHttp.client().getSearchResult(keyword = word, page = currentPage).apply {
                    renderListView(videoList, false)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
                renderFailure()
            }
            isLoading = false
        }
    }

    private suspend fun renderListView(list: ArrayList<MovieItem>, fromRecord: Boolean) {
        withContext(Dispatchers.Main) {
            // Appends after the existing items, so later pages follow earlier ones. The
            // empty-result toast therefore fires only when the grid is empty in total.
            arrayAdapter.addAll(arrayAdapter.size(), list)
            viewBinding.searchTip.gone()
            viewBinding.progressBar.gone()
            viewBinding.gridView.requestFocus()
            if (arrayAdapter.size() == 0 && !fromRecord) {
                toast("未搜到相关影视，请调整关键词")
            }
        }
    }


    private suspend fun renderFailure() {
        withContext(Dispatchers.Main) {
            viewBinding.searchTip.gone()
            viewBinding.progressBar.gone()
            toast("搜索失败 请重试")
        }
    }

    private suspend fun renderTVListView() {
        withContext(Dispatchers.Main) {
            // Inserted at index 0 into the adapter cleared by onEvent; an empty result still hides
            // the progress views before the toast.
            arrayAdapter.addAll(0, tvSearchResult)
            viewBinding.searchTip.gone()
            viewBinding.progressBar.gone()
            viewBinding.gridView.requestFocus()
            if (tvSearchResult.isEmpty()) {
                toast("未搜到相关频道，请调整关键词")
            }
        }
    }

}
