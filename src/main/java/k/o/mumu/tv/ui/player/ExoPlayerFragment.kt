/*
 * Plays the episode list passed in the hosting activity's intent with ExoPlayer and moves between
 * entries by index on button clicks, playback end and remote keys. prepareAndPlay picks an entry:
 * urls containing ".m3u8" go through playUrlRebuild, which fetches the playlist on IO, has
 * M3u8ParserUtil write a rebuilt copy to a cache file, and plays that or follows its redirect;
 * other urls go straight to playUrl. Both playUrl variants build a MediaItem on the main thread,
 * skip it if it equals lastPlayMediaItem, and reset errorRetries. The player's listener callbacks
 * then start the delayed coin charge on item transitions, advance on end, and recover from errors
 * by re-preparing or by scraping the page with Jsoup. buildPlayer runs again when the audio
 * channel setting toggles, replacing mPlayer and replaying the current index.
 */
package k.o.mumu.tv.ui.player

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.azhon.appupdate.utils.PermissionUtil
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioCapabilities
import com.google.android.exoplayer2.audio.AudioSink
import com.google.android.exoplayer2.audio.DefaultAudioSink
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.ResolvingDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.util.MimeTypes
import k.o.mumu.mylibrary.base.BaseFragment
import k.o.mumu.mylibrary.data.NameUrl
import k.o.mumu.mylibrary.http.ApiClient
import k.o.mumu.mylibrary.util.MemoryCache
import k.o.mumu.mylibrary.util.log
import k.o.mumu.mylibrary.util.toast
import k.o.mumu.projectlib.http.KHttp
import k.o.mumu.projectlib.http.HEADERS
import k.o.mumu.projectlib.storage.Cache
import k.o.mumu.projectlib.storage.getCoin
import k.o.mumu.projectlib.storage.saveWatchHistory
import k.o.mumu.projectlib.util.CoinUtil
import k.o.mumu.tv.R
import k.o.mumu.tv.databinding.FragmentExoPlayerBinding
import k.o.mumu.tv.util.buildMoviePlayUrl
import k.o.mumu.tv.util.onWatchMovie
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup

/**
 * Receives its own player's events because buildPlayer registers it as a listener, and gets remote
 * key presses through onKeyDown, whose return value tells the caller whether the key was consumed.
 */
class ExoPlayerFragment : BaseFragment(), Player.Listener, OnKeyDownListener {
    companion object{
        /**
         * Intent extra names that onViewCreated reads from the hosting activity's intent, not from
         * fragment arguments.
         */
        const val key_drama_list = "key_drama_list"
        const val key_select_index = "key_select_index"
        const val key_movie_name = "key_movie_name"
        const val key_movie_id = "key_movie_id"
        const val key_movie_cover = "key_movie_cover"
    }
    private lateinit var binding: FragmentExoPlayerBinding
    private var movieName: String = ""
    /**
     * -1 marks a missing id; watch history is saved only when the id is 0 or more.
     */
    private var movieId: Int = -1
    private var movieCover: String = ""
    private var dramaTextView: TextView? = null
    /**
     * Guards playUrl against re-preparing an equal item and gives tryJsoup the url to scrape; the
     * channel toggle nulls it so the same episode is prepared again on the new player.
     */
    var lastPlayMediaItem: MediaItem? = null
    private var dramaList: List<NameUrl>? = null
    private var btnNext: View? = null
    private var btnPre: View? = null
    /**
     * Index into dramaList of the current episode, stepped by playNext and playPre.
     */
    private var lastPlayMediaItemIndex = 0
    /**
     * Shared by both buttons, so a click on either blocks the other one too for 1000 ms of uptime.
     */
    var lastClickStamp = 0L
    private val what_cost_coin = 1
    /**
     * Charges costPerPlay (3 if unset) when a what_cost_coin message fires. Removing the other
     * pending messages first leaves one charge per burst: transitions at 0 s and 10 s with a 30 s
     * delay queue messages for 30 s and 40 s, and the 30 s one cancels the 40 s one.
     */
    private val delayHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            removeMessages(what_cost_coin)
            CoinUtil.costCoin(MemoryCache.getSplashConfig()?.coinConfig?.costPerPlay ?: 3)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentExoPlayerBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null when the extra is missing, which the check below treats the same as an empty list.
        dramaList = requireActivity().intent.getParcelableArrayListExtra<NameUrl?>(key_drama_list)
        lastPlayMediaItemIndex = requireActivity().intent.getIntExtra(key_select_index, 0)
        movieName = requireActivity().intent.getStringExtra(key_movie_name) ?: ""
        movieId = requireActivity().intent.getIntExtra(key_movie_id, -1)
        movieCover = requireActivity().intent.getStringExtra(key_movie_cover) ?: ""
        // Returning here keeps initViews and prepareAndPlay from running on a missing or empty
        // list.
        if (dramaList.isNullOrEmpty()) {
            requireActivity().finish()
            return
        }
        initViews()
        initPlayer()
        prepareAndPlay(lastPlayMediaItemIndex)
    }
    private fun initPreNext() {
        // Looked up in the activity's layout rather than the binding, so either button may be null
        // and is then left without a listener.
        btnNext = requireActivity().findViewById(R.id.btn_next)
        btnPre = requireActivity().findViewById(R.id.btn_pre)
        btnNext?.setOnClickListener {
            log("next click")
            // Debounce: clicks at uptime 5000 and 5600 ms play one step only, since 600 is not
            // above 1000.
            if (SystemClock.uptimeMillis() - lastClickStamp > 1000) {
                lastClickStamp = SystemClock.uptimeMillis()
                playNext()
            }
        }
        btnPre?.setOnClickListener {
            log("pre click")
            if (SystemClock.uptimeMillis() - lastClickStamp > 1000) {
                lastClickStamp = SystemClock.uptimeMillis()
                playPre()
            }
        }
    }
    private fun initViews() {
        dramaTextView = requireActivity().findViewById(R.id.player_vod_drama)
        requireActivity().findViewById<TextView>(R.id.player_vod_name)?.text = movieName
        requireActivity().findViewById<TextView>(R.id.player_top_tip)?.text = MemoryCache.getSplashConfig()?.tipConfig?.playerTopTip ?: ""
        requireActivity().findViewById<TextView>(R.id.player_bottom_tip)?.text = MemoryCache.getSplashConfig()?.tipConfig?.playerBottomTip ?: ""
        initPreNext()
    }
    private fun prepareAndPlay(selectedDramaIndex: Int) {
        // selectedDramaIndex must be inside dramaList, or List.get throws.
        val nameUrl = dramaList?.get(selectedDramaIndex)
        if (nameUrl != null) {
            // Case-insensitive match anywhere in the url, query included.
            if (nameUrl.url.contains(".m3u8", true)) {
                playUrlRebuild(nameUrl)
            }
            else {
                playUrl(nameUrl)
            }
        }
        // Runs right after the playback request, before any asynchronous playback work finishes.
        onWatchMovie(movieName)
    }
    fun playUrlRebuild(nameUrl: NameUrl) {
        // Work is held until the fragment is at least STARTED; the network and file steps then run
        // on the IO dispatcher.
        lifecycleScope.launchWhenStarted {
            withContext(Dispatchers.IO) {
                // Any failure fetching the playlist gives null and falls back to playing the
                // original url.
                val m3u8 = try { KHttp.m3u8Client().m3u8(nameUrl.url) } catch (e: Exception) { null }
                if (!TextUtils.isEmpty(m3u8)) {
                    try {
                        // A null file means nothing is played at all; the user is only asked for
                        // storage permission.
                        val m3u8File = Cache.getM3u8File(requireContext(), nameUrl.url)
                        if (m3u8File != null) {
                            // The forced unwraps throw when the splash config lacks these rules;
                            // the catch below then plays the original url.
                            val result = M3u8ParserUtil.rebuild(
                                m3u8File,
                                nameUrl.url,
                                m3u8!!,
                                MemoryCache.getSplashConfig()?.adsRules?.adsTSName4Change!!,
                                MemoryCache.getSplashConfig()?.adsRules?.adsName4Del!!
                            )
                            // A local rebuilt uri wins over a redirect. If subM3u8 is set, the
                            // redirect is itself rebuilt, starting a new coroutine. If neither
                            // field is set, nothing is played.
                            if (  result.m3u8Uri != null) {
                                playUrl(result.m3u8Uri, nameUrl.name)
                            }
                            else if ( result.redirectUrl != null){
                                if (result.subM3u8) {
                                    playUrlRebuild(NameUrl(nameUrl.name, result.redirectUrl))
                                }
                                else {
                                    playUrl(result.redirectUrl, nameUrl.name)
                                }
                            }
                        }
                        else {
                            toast("缓存需要存储权限")
                            PermissionUtil.checkStoragePermission(requireActivity())
                        }
                    }
                    catch (e: Exception) {
                        playUrl(nameUrl)
                    }
                }
                else {
                    playUrl(nameUrl)
                }
            }
        }
    }
    private fun playUrl(url: String, name: String) {
        playUrl(Uri.parse(url), name)
    }
    /**
     * Always sets the HLS mime type, including for redirect urls that were not sub-playlists.
     */
    private fun playUrl(url: Uri, name: String) {
        log(url.toString())
        // Callers may be on the IO dispatcher, so the player is touched only from a main-thread
        // coroutine, the looper it was built on.
        lifecycleScope.launch(Dispatchers.Main) {
            val mediaItem = MediaItem.Builder()
                .setUri(url)
                .apply {
                    setMimeType(MimeTypes.APPLICATION_M3U8)
                }
                .setTag(name)
                .build()
            // MediaItem equality compares uri, mime type, tag and the other settings, so asking
            // for the same url and name again neither restarts playback nor resets errorRetries.
            if (lastPlayMediaItem != null && lastPlayMediaItem == mediaItem) {
                return@launch
            }
            mPlayer?.setMediaItem(mediaItem)
            mPlayer?.prepare()
            lastPlayMediaItem = mediaItem
            errorRetries = 0
            MemoryCache.setHistoryChanged(true)
        }
    }
    fun playUrl(nameUrl: NameUrl) {
        lifecycleScope.launch(Dispatchers.Main) {
            val mediaItem = MediaItem.Builder()
                .setUri(nameUrl.url.buildMoviePlayUrl())
                .apply {
                    if (nameUrl.url.contains(".m3u8", true)) {
                        setMimeType(MimeTypes.APPLICATION_M3U8)
                    }
                }
                .setTag(nameUrl.name)
                .build()
            if (lastPlayMediaItem != null && lastPlayMediaItem == mediaItem) {
                return@launch
            }
            mPlayer?.setMediaItem(mediaItem)
            mPlayer?.prepare()
            lastPlayMediaItem = mediaItem
            errorRetries = 0
            MemoryCache.setHistoryChanged(true)
        }
    }
    /**
     * With the default cost, 2 coins gives false and 3 gives true.
     */
    private fun isEnoughCoin() = getCoin() >= (MemoryCache.getSplashConfig()?.coinConfig?.costPerPlay ?: 3)
    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        super.onMediaItemTransition(mediaItem, reason)
        // The tag is the episode name set by playUrl; items built by tryJsoup have no tag and show
        // an empty name.
        val name = (mediaItem?.localConfiguration?.tag ?: "") as String
        dramaTextView?.text = "正在播放：$name"
        // With too few coins the activity finishes before history is saved or a charge is
        // scheduled.
        if (!isEnoughCoin()) {
            showCoinDialog()
        }
        else {
            if (movieId >= 0) {
                saveWatchHistory(movieId, movieName, lastPlayMediaItemIndex, name, movieCover)
            }
            // The delay (30000 ms if unset) is measured in uptime from the transition, so time
            // spent paused still counts toward the charge.
            delayHandler.sendEmptyMessageDelayed(what_cost_coin, MemoryCache.getSplashConfig()?.coinConfig?.freePlayTime ?: 30000)
        }
    }
    private fun showCoinDialog() {
        toast("金币不足")
        requireActivity().finish()
    }
    private var mInitialized = false
    // Re-prepares after other errors since the item last played or was set; a dead link stops at 3.
    private var errorRetries = 0
    override fun onPlaybackStateChanged(playbackState: Int) {
        // Reaching READY clears the counter, so only consecutive failures use up the three
        // retries.
        if (playbackState == Player.STATE_READY) errorRetries = 0
        if (playbackState == Player.STATE_READY && !mInitialized) {
            mInitialized = true
        }
        else if (playbackState == Player.STATE_ENDED) {
            // On the last episode this shows a toast and playback stays ended.
            playNext()
        }
    }
    private fun playNext() {
        // With 5 episodes and index 4, 5 < 5 fails and the toast is shown instead.
        if (!dramaList.isNullOrEmpty() && lastPlayMediaItemIndex + 1 < dramaList!!.size) {
            // Stopping first keeps the old episode from playing while the new one is fetched and
            // prepared asynchronously.
            binding.exoPlayer.player?.stop()
            lastPlayMediaItemIndex += 1
            prepareAndPlay(lastPlayMediaItemIndex)
            binding.exoPlayer.hideController()
        }
        else {
            toast("没有下一集了")
        }
    }
    private fun playPre() {
        if (!dramaList.isNullOrEmpty() && lastPlayMediaItemIndex - 1 >= 0) {
            binding.exoPlayer.player?.stop()
            lastPlayMediaItemIndex -= 1
            prepareAndPlay(lastPlayMediaItemIndex)
            binding.exoPlayer.hideController()
        }
        else {
            toast("没有上一集了")
        }
    }
    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        log(" onPlayerError ${error.errorCode} ${error.message}")
        // On container or manifest parse errors the url is scraped as a web page for a playlist
        // link. Other errors re-prepare the current item, at most 3 times in a row.
        if (error.errorCode == PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED
            || error.errorCode == PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED
            || error.errorCode == PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED
            || error.errorCode == PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED) {
            // Runs at most once per item because of triedMediaItems.
            tryJsoup()
        }
        else if (errorRetries < 3) {
            errorRetries++
            binding.exoPlayer.player?.prepare()
        }
    }
    /**
     * Never cleared, so an item that has been scraped is not scraped again while this fragment
     * lives.
     */
    private val triedMediaItems = arrayListOf<MediaItem>()
    // Scrapes the page at the last played url for a quoted ".m3u8" path and plays it from the same host
    private fun tryJsoup() {
        val mediaItem = lastPlayMediaItem ?: return
        if (mediaItem in triedMediaItems) return
        triedMediaItems.add(mediaItem)
        val url = mediaItem.localConfiguration!!.uri.toString()
        log( "=====tryJsoup  $url" )
        // The fetch runs in its own IO scope rather than lifecycleScope; the result goes back to
        // the player through lifecycleScope on the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val connect = Jsoup.connect(url)
                connect.header("User-Agent", ApiClient.jsoupUserAgent)
                val document = connect.get()
                val html = document.body().toString()
                val index = html.indexOf(".m3u8", ignoreCase = true)
                // A match at position 0 is ignored; -1 means no playlist link on the page.
                if (index > 0) {
                    // Takes the text between the nearest quotes around the match. For
                    // x="/v/i.m3u8"y the match is at 7, the quote before it at 2 and the quote
                    // after it at 12, giving /v/i.m3u8. With no closing quote, substring throws
                    // and the catch below swallows it.
                    val m3u8Url = html.substring(html.substring(0, index).lastIndexOf("\"") + 1, html.substring(index, html.length - 1).indexOf("\"") + html.substring(0, index).length)
                    // Only root-relative paths are joined to the page's scheme and authority (host and port). Absolute
                    // and protocol-relative ("//") links are not played.
                    if (m3u8Url.startsWith("/") && !m3u8Url.startsWith("//")) {
                        val link = Uri.parse(url)
                        val protocol = link.scheme
                        val host = link.encodedAuthority
                        val playlistUrl = "$protocol://$host$m3u8Url"
                        log(playlistUrl)
                        lifecycleScope.launch(Dispatchers.Main) {
                            // Read only for the log line below.
                            val index = mPlayer?.currentMediaItemIndex ?: 0
                            // This item becomes lastPlayMediaItem without entering
                            // triedMediaItems, so a parse error on it scrapes the playlist url
                            // itself. It has no tag, and errorRetries is not reset.
                            lastPlayMediaItem = MediaItem.Builder().setMimeType(MimeTypes.APPLICATION_M3U8).setUri(Uri.parse(playlistUrl)).build()
                            mPlayer?.clearMediaItems()
                            mPlayer?.setMediaItem(lastPlayMediaItem!!)
                            mPlayer?.prepare()
                            log( "$index  playindex ${mPlayer?.currentMediaItemIndex}" )
                        }
                    }
                }
            }
            catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private var mPlayer: ExoPlayer? = null
    private fun initPlayer() {
        buildPlayer()
        // Flips the shared maxAudioChannel between its default and custom values. The audio sink
        // reads it only when built, so the player is rebuilt and the episode restarts from its
        // default position.
        binding.exoPlayer.controller?.setAudioChannelCountChangeListener {
            if (ExoChannelMapAudioProcessor.maxAudioChannel == ExoChannelMapAudioProcessor.defaultMaxAudioChannel) {
                ExoChannelMapAudioProcessor.maxAudioChannel = ExoChannelMapAudioProcessor.customAudioChannel
            }
            else {
                ExoChannelMapAudioProcessor.maxAudioChannel = ExoChannelMapAudioProcessor.defaultMaxAudioChannel
            }
            buildPlayer()
            lastPlayMediaItem = null
            prepareAndPlay(lastPlayMediaItemIndex)
        }
    }
    private fun buildPlayer() {
        // The old player is released before a new one replaces it, so only one player decodes at a
        // time.
        mPlayer?.stop()
        mPlayer?.release()
        // Adds HEADERS to every request before it is opened. It is used only behind the cache, so
        // without a cacher the builder's default media source factory loads without these headers.
        val httpDataSourceFactory = ResolvingDataSource.Factory(
            { DefaultDataSource.Factory(requireContext()).createDataSource() },
            { it.withAdditionalHeaders(HEADERS) }
        )
        var fact: MediaSource.Factory? = null
        val cacher = Cache.getVideoCacher(requireContext())
        if (cacher != null) {
            val dataSourceFactory  = CacheDataSource.Factory().setCache(cacher).setUpstreamDataSourceFactory(httpDataSourceFactory)
            fact =  DefaultMediaSourceFactory(requireContext()).setDataSourceFactory(dataSourceFactory)
        }
        val renderersFactory = object : DefaultRenderersFactory(requireContext()) {
            // Each audio sink gets an ExoChannelMapAudioProcessor, which is how a change to
            // maxAudioChannel takes effect after a rebuild.
            override fun buildAudioSink(context: Context, enableFloatOutput: Boolean, enableAudioTrackPlaybackParams: Boolean, enableOffload: Boolean): AudioSink? {
                return DefaultAudioSink.Builder()
                    .setAudioProcessors(arrayOf(ExoChannelMapAudioProcessor()))
                    .setAudioCapabilities(AudioCapabilities.getCapabilities(context))
                    .setEnableFloatOutput(enableFloatOutput)
                    .setEnableAudioTrackPlaybackParams(enableAudioTrackPlaybackParams)
                    .setOffloadMode(if (enableOffload) DefaultAudioSink.OFFLOAD_MODE_ENABLED_GAPLESS_REQUIRED else DefaultAudioSink.OFFLOAD_MODE_DISABLED)
                    .build()
            }
        }.forceEnableMediaCodecAsynchronousQueueing()
        // Scale the max buffer with the available heap, clamped to 1..12 times the min buffer
        var num = (Runtime.getRuntime().maxMemory().toFloat() / (1024f * 1024f * 192f)) * 6
        // With 256 MiB of heap, num is 256/192*6 = 8; 64 MiB gives 2; 512 MiB gives 16, capped to
        // 12.
        if (num < 1f) {
            num = 1f
        }
        if (num > 12f) {
            num = 12f
        }
        // Buffers 50 s minimum and 50 s times num maximum (400 s for num 8), and starts after 2.5
        // s buffered, or 5 s after a rebuffer.
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(50000, (50000 * num).toInt(), 2500, 5000)
            .build()
        val build = ExoPlayer.Builder(requireContext())
            .setRenderersFactory(renderersFactory)
            .setLoadControl(loadControl)
        if (fact != null) {
            build.setMediaSourceFactory(fact)
        }
        mPlayer = build
            .build()
        // Set so that each later prepare starts playback as soon as the player is ready.
        mPlayer?.playWhenReady = true
        // The listener is added to every new player, so the callbacks keep working after a
        // rebuild.
        mPlayer?.addListener(this)
        (binding.exoPlayer.controller?.timeBar as? DefaultTimeBar)?.setKeyTimeIncrement(10000)
        binding.exoPlayer.setPlayer(mPlayer)
    }
    override fun onResume() {
        super.onResume()
        mPlayer?.play()
    }
    override fun onPause() {
        mPlayer?.pause()
        super.onPause()
    }
    override fun onDestroy() {
        // Dropping the pending message means leaving before the free time ends costs no coins.
        mPlayer?.release()
        delayHandler.removeMessages(what_cost_coin)
        super.onDestroy()
    }

    /**
     * Returning false passes the key on. While the controller is fully visible, only MENU and BACK
     * are handled here; other keys go to the focused controller view.
     */
    override fun onKeyDown(keyCode: Int): Boolean {
        when(keyCode) {
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                // Center or Enter on a hidden controller pauses and focuses play/pause, so a
                // second press resumes playback.
                if (!binding.exoPlayer.isControllerFullyVisible) {
                    mPlayer?.pause()
                    binding.exoPlayer.showController()
                    binding.exoPlayer.controller?.requestPlayPauseFocus()
                    return true
                }
            }
            KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (!binding.exoPlayer.isControllerFullyVisible) {
                    binding.exoPlayer.showController()
                    // Focusing the time bar lets the following left or right presses seek in 10 s
                    // steps, as set in buildPlayer.
                    binding.exoPlayer.controller?.timeBar?.requestFocus()
                    return true
                }
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (!binding.exoPlayer.isControllerFullyVisible) {
                    binding.exoPlayer.showController()
                    binding.exoPlayer.controller?.requestPlayPauseFocus()
                    return true
                }
            }
            KeyEvent.KEYCODE_MENU -> {
                if (binding.exoPlayer.isControllerFullyVisible) {
                    binding.exoPlayer.hideController()
                }
                else {
                    binding.exoPlayer.showController()
                    binding.exoPlayer.controller?.requestPlayPauseFocus()
                }
                return true
            }
            // With the controller hidden, false is returned so the default back handling runs.
            KeyEvent.KEYCODE_BACK -> {
                if (binding.exoPlayer.isControllerFullyVisible) {
                    binding.exoPlayer.hideController()
                    return true
                }
            }
        }
        return false
    }
}
