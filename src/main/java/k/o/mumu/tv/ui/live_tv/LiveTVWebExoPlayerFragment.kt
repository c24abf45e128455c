/*
 * Plays a live channel by loading the channel's web page in a fresh WebView and watching the
 * resources the page requests. The first .m3u8 url the page requests goes to an ExoPlayer as an
 * HLS source. Channel events from EventBus reach loadChannel, which rebuilds the WebView, resets
 * the url throttle and starts the page load. onPlayerError calls loadChannel again as a retry.
 * loadChannel and playerM3u8 share lastM3u8Url and lastTime, so after one playlist is accepted,
 * later playlist requests are ignored for ten minutes. Number-key events show a channel number for
 * three seconds.
 */
package k.o.mumu.tv.ui.live_tv

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import k.o.mumu.mylibrary.base.BaseFragment
import k.o.mumu.mylibrary.data.Channel
import k.o.mumu.mylibrary.util.gone
import k.o.mumu.mylibrary.util.log
import k.o.mumu.mylibrary.util.loge
import k.o.mumu.mylibrary.util.show
import k.o.mumu.projectlib.storage.getLastTVChannel
import k.o.mumu.projectlib.storage.saveLastTVChannel
import k.o.mumu.projectlib.util.CoinUtil
import k.o.mumu.tv.databinding.FragmentLiveTvWebExoBinding
import k.o.mumu.tv.ui.tv.OnNumberKeyClickEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LiveTVWebExoPlayerFragment : BaseFragment() , Player.Listener {
    /**
     * Built in initPlayer with this fragment as its listener. It is used through safe calls, so
     * any step that runs before initPlayer does nothing with it.
     */
    var mPlayer: ExoPlayer? = null
    lateinit var binding: FragmentLiveTvWebExoBinding

    /**
     * Replaced by recreateWebView on every loadChannel, and destroyed in onDestroy.
     */
    private var webView: WebView? = null

    /**
     * Assigned only after the page load has started. loadChannel compares it by equality to skip
     * repeated events, and onPlayerError reloads it.
     */
    var currentChannel: Channel? = null

    /**
     * Sent with the page request in loadChannel. Its User-Agent is the same string initWebView
     * sets on the WebView.
     */
    val headers = mapOf(
        "X-Requested-With" to "",
        "Sec-Fetch-Site" to "same-site",
        "Sec-Ch-Ua-Mobile" to "?0",
        "Pragma" to "no-cache",
        "Sec-Fetch-Mode" to "cors",
        "Cache-Control" to "no-cache",
        "Sec-Ch-Ua" to "\"Not A(Brand\";v=\"99\", \"Microsoft Edge\";v=\"121\", \"Chromium\";v=\"121\"",
        "Sec-Ch-Ua-Platform" to "\"Windows\"",
        "Referer" to "https://www.yangshipin.cn",
        "User-Agent" to "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/121.0.0.0 Safari/537.36 Edg/121.0.0.0"
    )
    private var lastM3u8Url = ""
    private var lastTime = 0L

    private var mediaSourceFactory: HlsMediaSource.Factory? = null
    /**
     * Only the User-Agent from headers is carried into the HLS playlist and segment requests.
     */
    private val httpDataSource = DefaultHttpDataSource.Factory().setUserAgent(headers["User-Agent"])


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentLiveTvWebExoBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // launchWhenCreated suspends the block until the lifecycle is at least CREATED.
        lifecycleScope.launchWhenCreated {
            initPlayer()
        }
    }

    private suspend fun initPlayer() = withContext(Dispatchers.Main) {
        mPlayer = ExoPlayer.Builder(requireContext()).build()
        mPlayer?.addListener(this@LiveTVWebExoPlayerFragment)
        mPlayer?.playWhenReady = true
        binding.exoPlayer.player = mPlayer
    }

    /**
     * A retry with isRetry passes the equality check in loadChannel, and the reloaded page
     * produces a fresh playlist url. Nothing happens while no channel has been set.
     */
    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        log("post onPlayerError load channel")
        currentChannel?.let {
            loadChannel(it, true)
        }
    }

    private fun releasePlayer() {
        // Releases the player attached to the view, which is mPlayer once initPlayer has run.
        binding.exoPlayer.player?.release()
    }

    override fun onStart() {
        super.onStart()
        // The check stops a second register call when onStart runs again.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

    }


    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        releasePlayer()
        webView?.destroy()
        super.onDestroy()
    }

    /**
     * Sticky, so a Channel posted before onStart registers is still delivered once the fragment
     * registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Channel) {
        log("post onMessageEvent load channel")
        loadChannel(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: OnNumberKeyClickEvent) {
        showChannelNumber(event.number)
    }


    private fun initCookie(webView: WebView) {
        // The cookie manager is a shared singleton, so accepting cookies applies to every WebView.
        // flush writes the store.
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.acceptThirdPartyCookies(webView)
        cookieManager.flush()
    }

    /**
     * The lock covers only the equality check and the launch. The coroutine body runs later on the
     * lifecycle scope.
     */
    @Synchronized
    private fun loadChannel(channel: Channel, isRetry: Boolean = false) {
        // 当前channel不需要重新加载
        if (!isRetry && currentChannel == channel) return
        lifecycleScope.launchWhenCreated {
            recreateWebView()
            // The new page's first stream plays at once, so a switch or a retry is not held back by
            // the 10 minutes that follow the previous page's stream.
            lastM3u8Url = ""
            lastTime = -10 * 60 * 1000L
            // The loading indicator stays until playerM3u8 accepts a playlist.
            showLoading()
                // webView was assigned by recreateWebView just above, so it is not null here.
                webView!!.loadUrl(channel.webUrl, headers)

            // Set after the load starts. A duplicate event that arrives before this line runs is
            // not skipped.
            currentChannel = channel
        }

    }


    private suspend fun recreateWebView() = withContext(Dispatchers.Main) {
        // The old page is destroyed first, so it stops reporting resources that would compete with
        // the new page's stream.
        webView?.destroy()
        binding.webviewContainer.removeAllViews()
        val webView = WebView(requireContext())
        initWebView(webView)
        binding.webviewContainer.addView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        initCookie(webView)
        this@LiveTVWebExoPlayerFragment.webView = webView

    }

    private fun initWebView(webView: WebView) {
        val settings = webView.settings
        // The page runs scripts with a desktop user agent. Images are not loaded, and file access
        // is turned off.
        settings.mediaPlaybackRequiresUserGesture = true
        settings.setAppCacheEnabled(true)
        settings.javaScriptEnabled = true
        settings.userAgentString = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/121.0.0.0 Safari/537.36 Edg/121.0.0.0"
        settings.javaScriptCanOpenWindowsAutomatically = false
        settings.setGeolocationEnabled(false)
        settings.loadsImagesAutomatically = false
        settings.blockNetworkImage = true
        settings.allowFileAccess = false
        settings.setAllowFileAccessFromFileURLs(false)
        settings.setAllowUniversalAccessFromFileURLs(false)
        settings.useWideViewPort = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = 2
        }
        webView.settingsExtension.setWebViewInBackground(true)
        webView.webChromeClient = object : WebChromeClient() {

        }

        webView.webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)

            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                loge("$errorCode $description $failingUrl")
            }


            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
                // onLoadResource fires for each resource the page requests. Any url containing
                // ".m3u8", in any case, goes to playerM3u8, which decides whether to use it.
                if (url?.contains(".m3u8", true) == true) {
                    playerM3u8(url)
                }
            }
        }
    }

    private fun playerM3u8(url: String) {
        // Example: a new url arriving 3 minutes after the last accepted one gives 180000 < 600000,
        // so it is ignored.
        loge("playerM3u8 $url")
        // Skip a repeated url or one arriving within 10 minutes of the last switch
        if (lastM3u8Url == url || SystemClock.elapsedRealtime() - lastTime < (10 * 60 * 1000)) {
            loge("playerM3u8 忽略本次")
            return
        }
        // The url and time are recorded before playback starts, so the rest of this page's
        // playlist requests fall inside the throttle.
        lastM3u8Url = url
        lastTime = SystemClock.elapsedRealtime()
        val media = MediaItem.Builder()
            .setUri(url)
            .build()
        // Created on the first accepted playlist and reused after that.
        if (mediaSourceFactory == null)mediaSourceFactory = HlsMediaSource.Factory(httpDataSource)
        // setMediaSource replaces the current item. Because playWhenReady was set in initPlayer,
        // playback starts once prepare has buffered enough.
        mPlayer?.setMediaSource(mediaSourceFactory!!.createMediaSource(media))
        mPlayer?.prepare()
        loge("playerM3u8 切换url==========")
        hideLoading()
        // The check compares by name with the stored last channel. Example: stored A, now playing
        // B, so the block runs once and saves B; a later retry of B skips it.
        if (getLastTVChannel()?.name != currentChannel?.name){
            removeVideoTagFromWeb()
            CoinUtil.costTVCoin()
            saveLastTVChannel(currentChannel)
        }

    }

    private fun removeVideoTagFromWeb(){
        // Removes the first video element on the page. The script's result is ignored.
        webView?.evaluateJavascript("document.getElementsByTagName('video')[0].remove()") { }
    }

    fun showChannelNumber(number: Int) {
        // The event number is shown plus one, so 4 is displayed as "5".
        binding.channelNumView.text = (number + 1).toString()
        binding.channelNumView.show()
        // Removing the pending hide first restarts the 3000 ms timer, so the number stays visible
        // until 3 seconds after the last key press.
        binding.channelNumView.removeCallbacks(hideChannelNumberViewRunnable)
        binding.channelNumView.postDelayed(hideChannelNumberViewRunnable, 3000)
    }

    /**
     * Kept as one field so removeCallbacks finds the same instance that was posted.
     */
    val hideChannelNumberViewRunnable = Runnable {
        binding.channelNumView.gone()
    }

    private fun hideLoading() {
        binding.progressBar.gone()
    }

    private fun showLoading(){
        binding.progressBar.show()
    }
}
