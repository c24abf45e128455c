/*
 * A startup screen that fetches a remote config, caches it, then either moves to the main screen
 * or shows a retry state. A main-looper Handler drives the flow: retry messages call requestApi
 * and the timeout message calls onError. requestApi takes the first value of the view model's
 * config flow. A non-null value goes into MemoryCache and CoinUtil costs, and is saved to disk.
 * onDestroy removes both message kinds so no queued callback outlives the activity.
 */
package k.o.mumu.tv.ui.splash

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import k.o.mumu.mylibrary.base.BaseActivity
import k.o.mumu.mylibrary.data.SplashConfig
import k.o.mumu.mylibrary.util.MemoryCache
import k.o.mumu.mylibrary.util.log
import k.o.mumu.mylibrary.util.show
import k.o.mumu.projectlib.storage.save2Disk
import k.o.mumu.projectlib.util.CoinUtil
import k.o.mumu.projectlib.util.checkPermission
import k.o.mumu.projectlib.viewmodel.SplashViewModel
import k.o.mumu.tv.databinding.ActivitySplashBinding
import k.o.mumu.tv.ui.dialog.AdsDialog
import k.o.mumu.tv.util.Navigator
import k.o.mumu.tv.util.UpdateUtil
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity() {
    private lateinit var binding: ActivitySplashBinding
    private val viewModel by viewModels<SplashViewModel>()
    private var dialog: AdsDialog? = null
    /**
     * Handler message codes: what_retry starts a request and what_timeout enters the error state.
     */
    val what_retry = 0x1
    val what_timeout = 0x2
    /**
     * Handling either message clears queued retries; the timeout stays pending until it fires or a
     * config arrives, so a request that hangs still reaches the error state.
     */
    val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            removeMessages(what_retry)
            when (msg.what) {
                what_timeout -> {
                    onError()
                }
                what_retry -> {
                    requestApi()
                }
                else -> {}
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        checkPermission(this)
        // The button posts a retry at once, and handleMessage drops any other queued retries
        // first.
        binding.retryBtn.setOnClickListener { mHandler.sendEmptyMessage(what_retry) }
        // The first attempt goes through the handler with zero delay, so requestApi runs only
        // after onCreate has returned to the looper.
        mHandler.sendEmptyMessageDelayed(what_retry, 0L)
        // 60 * 1000 ms = 60 s before the error state, unless a config arrives first.
        mHandler.sendEmptyMessageDelayed(what_timeout, 60 * 1000L)
    }

    /**
     * Both message kinds are cleared so neither a retry nor the error state runs against the
     * destroyed activity.
     */
    override fun onDestroy() {
        mHandler.removeMessages(what_timeout)
        mHandler.removeMessages(what_retry)
        super.onDestroy()
    }

    fun requestApi() {
        lifecycleScope.launch {
            try {
                viewModel.requestConfig(UpdateUtil.getAppVersionName(this@SplashActivity))
            } catch (e: Exception) {
                log("正在重试")
                e.printStackTrace()
                // A failed request queues another attempt after 3 s. Collection below still
                // takes the current value.
                mHandler.sendEmptyMessageDelayed(what_retry, 3000L)
            }
            // take(1) ends collection after the first emitted value, so each requestApi call
            // handles at most one config.
            viewModel.config.take(1).collect(object : FlowCollector<SplashConfig?> {
                override suspend fun emit(value: SplashConfig?) {
                    try {
                        // A null config goes to the error state, which itself queues another retry
                        // after 500 ms.
                        if (value == null) {
                            onError()
                            return
                        }
                        MemoryCache.splashConfig = value
                        // The 60 s timeout is cancelled as soon as a config is in hand, but queued
                        // retries stay unless the branch below runs.
                        mHandler.removeMessages(what_timeout)
                        CoinUtil.COIN_COUNT_PER_PLAY_COST =
                            value.coinConfig.costPerPlay
                        CoinUtil.COIN_COUNT_PER_PLAY_TV_COST =
                            value.coinConfig.costPerTV
                        save2Disk(key_splash_config_saved, value)
                        // Only when checkUpgrade returns false are leftover retries removed before
                        // jumping to the main screen and finishing this one.
                        if (!UpdateUtil.checkUpgrade(this@SplashActivity, MemoryCache.splashConfig?.versionConfig)) {
                            mHandler.removeMessages(what_retry)
                            Navigator.jump2MainActivity(this@SplashActivity)
                            finish()
                        }
                    } catch (e: Exception) {
                        log("正在重试")
                        e.printStackTrace()
                        mHandler.sendEmptyMessageDelayed(what_retry, 3000L)
                    }

                }
            })
        }
    }

    /**
     * Shows the tip and retry button and queues an automatic retry after 500 ms. The dialog is
     * created and shown only on the first error, since the field is never reset to null.
     */
    fun onError() {
        mHandler.sendEmptyMessageDelayed(what_retry, 500L)
        show(binding.tipTv)
        show(binding.retryBtn)
        if (dialog == null) {
            dialog = AdsDialog()
            dialog?.show(supportFragmentManager, "adsDialog")
        }
    }

    companion object {
        /**
         * The key under which the received config is saved by save2Disk.
         */
        const val key_splash_config_saved = "_key_splash_config"
    }
}
