/*
 * Shows a Leanback list of live TV channels and announces channel selections through postMsg.
 * After the view is created, the adapter is set up first and then channels are loaded, either from
 * the stored cache or from LiveTVModel. Loaded channels go into the channels list and the adapter
 * together, and the last saved channel is replayed. Clicks, previous/next switching and number
 * keys all update currentChannel and post the chosen Channel so other components can start
 * playback.
 */
package k.o.mumu.tv.ui.live_tv

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.viewModels
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.Presenter
import androidx.lifecycle.lifecycleScope

import k.o.mumu.mylibrary.base.BaseFragment
import k.o.mumu.mylibrary.data.Channel
import k.o.mumu.mylibrary.util.MemoryCache
import k.o.mumu.mylibrary.util.postMsg
import k.o.mumu.mylibrary.util.toast
import k.o.mumu.projectlib.storage.getLastTVChannel
import k.o.mumu.projectlib.storage.restoreTvChannels
import k.o.mumu.projectlib.storage.saveTvChannels
import k.o.mumu.projectlib.viewmodel.LiveTVModel
import k.o.mumu.tv.R
import k.o.mumu.tv.databinding.FragmentChannelListBinding
import k.o.mumu.tv.ui.tv.OnNumberKeyClickEvent
import k.o.mumu.tv.ui.tv.OnTVChannelMenuStatus

class ChannelListFragment : BaseFragment() {
    private val viewModel: LiveTVModel by viewModels()

    lateinit var binding: FragmentChannelListBinding

    val channels = mutableListOf<Channel>()

    lateinit var arrayAdapter: ArrayObjectAdapter
    /**
     * The channel most recently posted by loadChannel or a click; switch2Pre and switch2Next find
     * their position from it by equality in channels.
     */
    var currentChannel: Channel? = null

    /**
     * Time of the last accepted item click, used to debounce clicks.
     */
    private var lastClickTimeStamp = 0L
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentChannelListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(resources.getColor(R.color.tv_brand_background))
        // The adapter must exist before requestTVChannels, because onGotChannels fills
        // arrayAdapter, possibly synchronously from the cache.
        initAdapter()
        requestTVChannels()
    }

    private fun requestTVChannels() {
        val cache = restoreTvChannels()
        // Cached channels are used only while their version is not older than the configured one
        if (cache != null && !cache.channels.isNullOrEmpty()) {
            // If splashConfig or its versionConfig is null, the cache is not used and channels are
            // requested from the network.
            MemoryCache.splashConfig?.versionConfig?.let {
                if (cache.version >= it.tvVersion) {
                    onGotChannels(cache.channels)
                    return
                }
            }
        }
        lifecycleScope.launchWhenStarted {
            viewModel.requestLiveTVChannels()
            // Every emission is handled: a null or empty result shows a toast and finishes the
            // hosting activity, and a good one is saved before being shown.
            viewModel.channels.collect { live ->
                if (live != null && live.channels.isNotEmpty()) {
                    saveTvChannels(live)
                    onGotChannels(live.channels)
                } else {
                    toast("获取电视频道失败 请重试")
                    requireActivity().finish()
                }
            }


        }
    }

    private fun onGotChannels(cs: List<Channel>) {
        channels.clear()
        channels.addAll(cs)
        arrayAdapter.clear()
        arrayAdapter.addAll(0, channels)

        // Runs after both lists are filled, so the fallback to channels[0] and the adapter
        // contents match.
        restoreLastChannel()
    }

    private fun restoreLastChannel() {
        if (channels.isEmpty()) return
        var channel = getLastTVChannel()
        if (channel == null) {
            channel = channels[0]
        }
        loadChannel(channel)
        // A second after the channel is posted, the channel menu is posted as hidden.
        binding.root.postDelayed({
            postMsg(OnTVChannelMenuStatus(false))
        }, 1000)

    }

    private fun initAdapter() {
        arrayAdapter = ArrayObjectAdapter(TVChannelListPresenter())
        val adapter = ItemBridgeAdapter(arrayAdapter)
        binding.channelListView.adapter = adapter

        // Focused items get the large zoom, with no dimming of unfocused items.
        FocusHighlightHelper.setupBrowseItemFocusHighlight(
            adapter, FocusHighlight.ZOOM_FACTOR_LARGE, false
        )

        adapter.setAdapterListener(object : ItemBridgeAdapter.AdapterListener() {
            override fun onCreate(viewHolder: ItemBridgeAdapter.ViewHolder?) {
                super.onCreate(viewHolder)

                viewHolder?.itemView?.setOnClickListener {
                    // Clicks within 600 ms of the last accepted one are ignored; for example,
                    // clicks at 1000 and 1400 ms keep only the first, and the stamp stays at 1000.
                    if (System.currentTimeMillis() - lastClickTimeStamp < 600) return@setOnClickListener
                    lastClickTimeStamp = System.currentTimeMillis()
                    (viewHolder.item as? Channel)?.let {
                        currentChannel = it
                        postMsg(it)
                        postMsg(OnTVChannelMenuStatus(false))
                    }
                }


            }
        })
    }

    private fun loadChannel(channel: Channel) {
        currentChannel = channel
        postMsg(channel)
    }

    fun switch2Pre() {
        // If currentChannel is not in the list, indexOf gives -1 and this wraps to the last
        // channel; from index 0 of 5 channels it also wraps to 4. Channels must be non-empty.
        var index = channels.indexOf(currentChannel) - 1
        if (index < 0) index = channels.size - 1
        loadChannel(channels[index])
    }

     fun switch2Next() {
        // Past the end wraps to 0; an unknown currentChannel gives -1 + 1 = 0, the first channel.
        var index = channels.indexOf(currentChannel) + 1
        if (index >= channels.size) index = 0
        loadChannel(channels[index])
    }

    /**
     * The number is used directly as a zero-based index into channels; the event is posted before
     * the channel loads.
     */
    fun onNumberKeyDown(number: Int) {
        if (number < channels.size) {
            postMsg(OnNumberKeyClickEvent(number))
            loadChannel(channels[number])
        }

    }

    class TVChannelViewHolder(view: View) : Presenter.ViewHolder(view) {
        var textView: TextView = view.findViewById(R.id.name)
    }

    /**
     * Inner, so it can be built inside the fragment's initAdapter; it binds each Channel's name
     * into the row's TextView.
     */
    inner class TVChannelListPresenter : Presenter() {
        override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
            val view = LayoutInflater.from(parent?.context).inflate(
                R.layout.item_live_tv_channel,
                parent, false
            )
            return TVChannelViewHolder(view)
        }

        override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
            if (viewHolder is TVChannelViewHolder) {
                viewHolder.textView.text = (item as Channel).name
            }
        }

        override fun onUnbindViewHolder(viewHolder: ViewHolder?) {

        }

    }
}
