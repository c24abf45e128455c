/*
 * A Leanback browse fragment that serves as a slide-in channel menu for live TV. On creation it
 * posts the last watched channel as a sticky event. It then loads the channel groups, from a disk
 * cache when the default source was fetched within the last hour, or else from TvViewModel. Each
 * group becomes a header row whose page fragment receives that group's channels. Visibility
 * follows EventBus events and forwarded remote keys while the fragment is started, and a
 * main-looper handler hides the menu 1.5 s after the data loads.
 */
package k.o.mumu.tv.ui.tv

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.PageRow
import androidx.leanback.widget.Row
import androidx.lifecycle.lifecycleScope
import k.o.mumu.mylibrary.data.TVGroup
import k.o.mumu.mylibrary.data.TVItem
import k.o.mumu.mylibrary.util.log
import k.o.mumu.mylibrary.util.loge
import k.o.mumu.mylibrary.util.postMsgSticky
import k.o.mumu.projectlib.storage.Cache
import k.o.mumu.projectlib.storage.getTVChannelTime
import k.o.mumu.projectlib.storage.restoreFromDisk
import k.o.mumu.projectlib.storage.save2Disk
import k.o.mumu.projectlib.storage.saveTVChannelTime
import k.o.mumu.projectlib.viewmodel.TvViewModel
import k.o.mumu.tv.R
import k.o.mumu.tv.ui.search.SearchActivity
import k.o.mumu.tv.util.Navigator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChannelMenuFragment : BrowseSupportFragment() {

    private var mRowsAdapter: ArrayObjectAdapter? = null

    private val viewModel by viewModels<TvViewModel>()

    /**
     * Before acting, each message clears any pending hide and show messages, so a show that
     * arrives first cancels a delayed hide that is still queued.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {

            removeMessages(what_hide_menu)
            removeMessages(what_show_menu)
            when (msg.what) {
                what_hide_menu -> {
                    hide()
                }
                what_show_menu -> {
                    show()
                }
            }

        }

    }

    private fun hide() {
        log("hide============")
        // The commit allows state loss, so a hide from the delayed handler still commits after the
        // activity has saved its state.
        parentFragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_left_with_alpha, R.anim.slide_out_left_with_alpha).hide(this@ChannelMenuFragment).commitAllowingStateLoss()
    }

    private fun show() {
        log("show============")
        parentFragmentManager.beginTransaction().show(this@ChannelMenuFragment).commitAllowingStateLoss()
        // Focus is requested so that D-pad keys go to the menu once it is visible again.
        view?.requestFocus()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The restore runs before the fetch so that hadHistoryChannel is set before onGotChannels
        // checks it.
        lifecycleScope.launch {
            restoreLastTvChannel()
            fetchChannels()
        }
        setupUi()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventHideChannelMenu) {
        hide()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventShowChannelMenu) {
        show()
    }


    /**
     * BACK only hides and MENU toggles, while UP and DOWN only reveal a hidden menu and never hide
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: OnKeyDownEvent4Menu) {

        when (event.keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (!isHidden) hide()
            }

            KeyEvent.KEYCODE_MENU -> {
                if (isHidden) {
                    show()
                } else {
                    hide()
                }
            }
            KeyEvent.KEYCODE_DPAD_UP -> {
                if (isHidden) {
                    show()
                }
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (isHidden) {
                    show()
                }
            }
        }

    }


    override fun onStart() {
        super.onStart()
        // Events are received only between onStart and onStop, so key and show or hide events
        // posted while the fragment is stopped are not handled here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onDestroy() {
        // Queued rows and hide would otherwise run on a fragment that has left its manager.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun onGotChannels(tvGroup: TVGroup) {
        loge("历史频道 onGotChannels")
        loadData(tvGroup)
        // The first channel of the first group is a fallback used only when no saved channel was
        // found. An empty group list or an empty first group throws an index exception here, which
        // is caught, so no channel is posted.
        if (!hadHistoryChannel) {
            try {
                val tvItem = tvGroup.groupList[0].subList[0]
                postMsgSticky(tvItem)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private var hadHistoryChannel = false
    private fun restoreLastTvChannel() {
        val item = restoreFromDisk(key_last_watch_channel, TVItem::class.java)
        hadHistoryChannel = item != null
        loge("历史频道获取 ${item?.name}")
        if (item != null) {
            postMsgSticky(item)
        }
    }

    private fun loadData(tvGroup: TVGroup) {
        // Each call builds a new adapter, so every emission of channels replaces the old rows. The
        // rows are added 500 ms later and end the entrance transition prepared in setupUi. The
        // hide is queued at 1500 ms, which is one second after the rows appear.
        mRowsAdapter = ArrayObjectAdapter(ListRowPresenter())
        adapter = mRowsAdapter
        handler.postDelayed({
            createRows(tvGroup)
            startEntranceTransition()
        }, 500)
        mainFragmentRegistry.registerFragment(PageRow::class.java, PageRowFragmentFactory())
        handler.sendEmptyMessageDelayed(what_hide_menu, 1500)
    }

    private fun createRows(tvGroup: TVGroup) {
        tvGroup.groupList.forEachIndexed { index, groupItem ->
            val headerItem = HeaderItem(index.toLong(), groupItem.name)
            val row = PageRow(headerItem)
            mRowsAdapter!!.add(row)
        }
    }

    private fun setupUi() {
        headersState = HEADERS_ENABLED
        isHeadersTransitionOnBackEnabled = true
        setBrandColor(resources.getColor(R.color.tv_brand_background))
        setOnSearchClickedListener {
            Navigator.jump2SearchActivity(requireActivity(), SearchActivity.TYPE_TV)
        }
        prepareEntranceTransition()
    }


    inner class PageRowFragmentFactory : FragmentFactory<Fragment>() {
        override fun createFragment(rowObj: Any): Fragment {
            val row = rowObj as Row
            val index = row.headerItem.id.toInt()
            val fragment = SubTvChannelFragment()
            // The list is set once the sub-fragment starts and reads tvGroup at that time. If
            // tvGroup is still null, the list is empty.
            fragment.lifecycleScope.launchWhenStarted {
                val channelList = tvGroup?.let {
                    it.groupList[index].subList
                } ?: listOf()
                fragment.setChannelList(channelList)
            }
            return fragment
        }
    }

    companion object {
        const val key_last_watch_channel = "last_watch_channel"
        /**
         * These are the handler message codes. Show is 1 and hide is 2, and both are cleared
         * whenever either one runs.
         */
        const val what_hide_menu = 2
        const val what_show_menu = 1
    }

    var tvGroup: TVGroup? = null
    private suspend fun fetchChannels() {
        // Cached channels of the default source are reused for up to an hour
        if (Cache.isDefaultIPTVSource() && System.currentTimeMillis() - getTVChannelTime() < 60 * 60 * 1000) {
            tvGroup = restoreFromDisk(key_tv_channels, TVGroup::class.java)
        }


        if (tvGroup == null) {
            // Each non-null emission is shown first and then written to disk on the IO dispatcher.
            // The fetch time is saved only for the default source, so other sources never take the
            // cached path.
            lifecycleScope.launchWhenStarted {
                viewModel.requestChannels()
                viewModel.channels.collect {
                    tvGroup = it
                    tvGroup?.let { group ->
                        loge("历史频道22")
                        if (Cache.isDefaultIPTVSource()) {
                            saveTVChannelTime()
                        }
                        onGotChannels(group)
                        withContext(Dispatchers.IO) {
                            save2Disk(key_tv_channels, group)
                        }
                    }
                }
            }
        } else {
            loge("历史频道11")
            onGotChannels(tvGroup!!)
        }
    }


}

/**
 * This is the disk key for the cached channel groups, which are written after each fetch and read
 * back while they are less than an hour old.
 */
const val key_tv_channels = "tv_channels"
