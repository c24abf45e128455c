/*
 * Plays a live channel by loading its web page in an X5 WebView and pushing the page's video to
 * full screen once a stream playlist starts loading. Channel objects arrive as sticky EventBus
 * events while the fragment is started. Each new channel destroys the previous WebView, builds a
 * fresh one with desktop-browser settings and headers, and shows a loading overlay. The
 * WebViewClient records when the page has finished; after that, an ".m3u8" resource load triggers
 * playFullScreen, which runs page scripts, reveals the view and, when the channel has changed,
 * spends coins and records it. Number-key events show a channel number for a short time.
 */
package k.o.mumu.tv.ui.live_tv

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.google.android.exoplayer2.Player
import com.tencent.smtt.export.external.extension.interfaces.IX5WebChromeClientExtension
import com.tencent.smtt.export.external.extension.proxy.ProxyWebChromeClientExtension
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import k.o.mumu.mylibrary.base.BaseFragment
import k.o.mumu.mylibrary.data.Channel
import k.o.mumu.mylibrary.util.gone
import k.o.mumu.mylibrary.util.invisible
import k.o.mumu.mylibrary.util.loge
import k.o.mumu.mylibrary.util.log
import k.o.mumu.mylibrary.util.show
import k.o.mumu.projectlib.storage.getLastTVChannel
import k.o.mumu.projectlib.storage.saveLastTVChannel
import k.o.mumu.projectlib.util.CoinUtil
import k.o.mumu.tv.databinding.FragmentLiveTvWebBinding
import k.o.mumu.tv.ui.tv.OnNumberKeyClickEvent
import k.o.mumu.tv.util.onWatchTV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LiveTVWebVideoFragment : BaseFragment(), Player.Listener {

    lateinit var binding: FragmentLiveTvWebBinding
    /**
     * Together with isFullScreen, this gates playFullScreen: it acts only after onPageFinished has
     * run and before full screen has been reached. Both flags reset in recreateWebView and
     * onPageStarted, so the scripts run at most once per page load.
     */
    private var isPageFinished = false
    private var isFullScreen = false
    /**
     * Set after loadUrl is issued. loadChannel compares incoming channels with it, and
     * playFullScreen uses its name for billing and history.
     */
    var currentChannel: Channel? = null
    /**
     * Replaced on every channel load; the old instance is destroyed before the new one is created.
     */
    var webView: WebView? = null

    /**
     * Extra request headers sent with each channel URL so the request looks like it comes from a
     * desktop browser; the user agent matches the one set in initWebView.
     */
    private val headers: Map<String, String> = mapOf(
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

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLiveTvWebBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart delivers the latest sticky Channel at once, so a channel posted
        // before the fragment started still loads. The check avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        // Number events posted while stopped are lost, but the sticky Channel is delivered again
        // on the next onStart.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onDestroy() {
        webView?.destroy()
        super.onDestroy()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Channel) {
        log("post onMessageEvent load channel")
        loadChannel(event)
    }

    /**
     * 按数字键输入台号时，显示台号
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(numberEvent: OnNumberKeyClickEvent) {
        showChannelNumber(numberEvent.number)
    }

    private fun initCookie(webView: WebView) {
        CookieManager.getInstance().apply {
            setAcceptCookie(true)
            acceptThirdPartyCookies(webView)
            flush()
        }
    }

    /**
     * Channels are compared with equals, so an identical channel posted again does nothing;
     * isRetry skips that check and forces a new WebView and a reload.
     */
    @Synchronized
    private fun loadChannel(channel: Channel, isRetry: Boolean = false) {
        if (!isRetry) {
            val current = currentChannel
            if (current != null && current == channel) return
        }
        // The coroutine waits until the lifecycle is at least CREATED, so a channel delivered
        // early still runs after the binding exists.
        lifecycleScope.launchWhenCreated {
            recreateWebView()
            showLoading()
            // recreateWebView has just assigned webView, so the non-null assertion holds here.
            webView!!.loadUrl(channel.webUrl, headers)
            currentChannel = channel
        }

    }

    /**
     * Resets the per-page flags, then on the main thread destroys the old view, clears the
     * container and adds a new WebView that fills it. As a result, no page state from the previous
     * channel carries over.
     */
    private suspend fun recreateWebView() {
        isPageFinished = false
        isFullScreen = false
        withContext(Dispatchers.Main) {
            webView?.destroy()
            binding.webviewContainer.removeAllViews()
            val webview = WebView(requireActivity())
            initWebView(webview)
            binding.webviewContainer.addView(
                webview,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            initCookie(webview)
            // Assigned only after the view has been attached and configured.
            webView = webview
        }
    }

    /**
     * JavaScript must stay enabled because playFullScreen depends on evaluateJavascript. Images
     * are blocked and not loaded automatically, and media may play without a user gesture.
     */
    private fun initWebView(webView: WebView) {
        val settings = webView.settings
        settings.setMediaPlaybackRequiresUserGesture(false)
        settings.setAppCacheEnabled(true)
        settings.setJavaScriptEnabled(true)
        settings.setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/121.0.0.0 Safari/537.36 Edg/121.0.0.0") // 设置用户代理为电脑端浏览器
        settings.setJavaScriptCanOpenWindowsAutomatically(false)
        settings.setGeolocationEnabled(false)
        settings.setLoadsImagesAutomatically(false)
        settings.setBlockNetworkImage(true)
        settings.setAllowFileAccess(true)
        settings.setAllowFileAccessFromFileURLs(false)
        settings.setUseWideViewPort(false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 从 API 21 开始引入
            // 0: 允许混合内容
            settings.setMixedContentMode(0)
        }
        webView.setVideoFullScreen(requireContext(), true)

        webView.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // At 40% progress, for example, the overlay shows the message followed by "40%".
                binding.loadingTipView.text = "请稍候...正在搜索播放源\n\n$newProgress%"
            }

            override fun onShowCustomView(view: View?, callback: IX5WebChromeClient.CustomViewCallback?) {
                super.onShowCustomView(view, callback)
                log("tbs x5 webview onShowCustomView")
            }

            override fun onHideCustomView() {
                super.onHideCustomView()
                log("tbs x5 webview onHideCustomView")
            }
        })

        webView.setWebViewClient(object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Each new page start clears both flags, so after a navigation the scripts wait
                // for that page's onPageFinished.
                isPageFinished = false
                isFullScreen = false
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                isPageFinished = true
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                loge("$errorCode $description $failingUrl")
            }

            // Any URL containing ".m3u8" (case-insensitive) is taken as the sign that playback has
            // started. If it fires before the page finishes, playFullScreen returns and waits for
            // a later playlist load.
            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
                if (url != null && url.contains(".m3u8", true)) {
                    playFullScreen()
                }
            }
        })

        // The extension calls are wrapped so that an exception from invokeMiscMethod is only
        // printed and the WebView stays usable with the settings above.
        try {
            Bundle().apply {
                putBoolean("require", false)
            }.let {
                webView.x5WebViewExtension.invokeMiscMethod("setVideoPlaybackRequiresUserGesture", it)
            }

            webView.settings.setMediaPlaybackRequiresUserGesture(false)

            Bundle().apply {
                putBoolean("supportLiteWnd", false)
                putInt("DefaultVideoScreen", 2)
            }.let {
                webView.x5WebViewExtension.invokeMiscMethod("setVideoParams", it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // These overrides only log full-screen events and then hand control back to the proxy
        // implementation.
        webView.setWebChromeClientExtension(object : ProxyWebChromeClientExtension(),
            IX5WebChromeClientExtension {
            override fun getVideoLoadingProgressView(): View {
                loge("fullscreen getVideoLoadingProgressView ")
                return super.getVideoLoadingProgressView()
            }

            override fun h5videoExitFullScreen(p0: String?) {
                loge("fullscreen h5videoExitFullScreen $p0")
                super.h5videoExitFullScreen(p0)
            }

            override fun h5videoRequestFullScreen(p0: String?) {
                loge("fullscreen h5videoRequestFullScreen $p0")
                super.h5videoRequestFullScreen(p0)
            }

            override fun jsRequestFullScreen() {
                loge("fullscreen jsRequestFullScreen ")
                super.jsRequestFullScreen()
            }

            override fun requestFullScreenFlash() {
                loge("fullscreen requestFullScreenFlash ")
                super.requestFullScreenFlash()
            }

            override fun exitFullScreenFlash() {
                loge("fullscreen exitFullScreenFlash ")
                super.exitFullScreenFlash()
            }

            override fun jsExitFullScreen() {
                loge("fullscreen jsExitFullScreen ")
                super.jsExitFullScreen()
            }

        })
    }

    /**
     * Clicks the page's first "videoFull" element. Only in that script's callback does it set the
     * volume, remove the first "y-full" element and mark full screen. The WebView stays behind the
     * progress bar for another 1500 ms before hideLoading shows it.
     */
    private fun playFullScreen() {
        if (isPageFinished.not() || isFullScreen) return
        webView?.evaluateJavascript("document.getElementsByClassName('videoFull')[0].click()") {
            webView?.evaluateJavascript(
                "document.getElementsByTagName('video')[0].volume=1"
            ) {}
            webView?.evaluateJavascript(
                "document.getElementsByClassName('y-full')[0].remove()"
            ) {}
            isFullScreen = true
            webView?.postDelayed(
                {
                    hideLoading()
                },
                1500
            )
            // Coins are spent and the channel saved only when its name differs from the last saved
            // channel. For example, reopening the same channel costs nothing, while switching from
            // channel A to B costs once. onWatchTV runs on the IO dispatcher.
            val preChannelName = getLastTVChannel()?.name
            if (preChannelName != currentChannel?.name) {
                CoinUtil.costTVCoin()
                saveLastTVChannel(currentChannel)
                lifecycleScope.launch(Dispatchers.IO) {
                    currentChannel?.name?.let { onWatchTV(it) }
                }
            }
        }
    }

    /**
     * Shows number + 1, so index 0 displays "1". Removing the pending runnable before posting it
     * again restarts the 3000 ms timeout on every key press.
     */
    fun showChannelNumber(number: Int) {
        binding.channelNumView.text = (number + 1).toString()
        binding.channelNumView.show()
        binding.channelNumView.removeCallbacks(hideChannelNumberViewRunnable)
        binding.channelNumView.postDelayed(hideChannelNumberViewRunnable, 3000)
    }

    private val hideChannelNumberViewRunnable = Runnable { binding.channelNumView.gone() }

    private fun hideLoading() {
        binding.progressBar.gone()
        binding.webviewContainer.show()
    }

    /**
     * Paired with hideLoading: the container is hidden while the progress bar shows, and the
     * delayed call in playFullScreen swaps them back.
     */
    private fun showLoading() {
        binding.webviewContainer.invisible()
        binding.progressBar.show()
    }
}
