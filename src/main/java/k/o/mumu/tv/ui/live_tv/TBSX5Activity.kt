package k.o.mumu.tv.ui.live_tv

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.TbsListener
import java.io.File
import k.o.mumu.mylibrary.base.BaseActivity
import k.o.mumu.mylibrary.util.MemoryCache
import k.o.mumu.mylibrary.util.log
import k.o.mumu.mylibrary.util.show
import k.o.mumu.projectlib.storage.delTbsLastStatus
import k.o.mumu.projectlib.storage.getTbsLastStatus
import k.o.mumu.projectlib.storage.saveTbsLastStatus
import k.o.mumu.tv.databinding.ActivityTbsInstallBinding
import k.o.mumu.tv.util.Navigator
import k.o.mumu.tv.util.UpdateUtil
import k.o.mumu.tv.util.tbsInitCode
import k.o.mumu.tv.util.tbsInstallCode
import k.o.mumu.tv.util.tbsInstallSuccess

/**
 * Entry of web live TV: with the X5 web core ready it goes straight on to LiveTVActivity; without
 * it, the core is downloaded from the config's tbsUrl and installed, the outcome recorded, and live
 * TV opened either way (it then plays in the system web view).
 */
class TBSX5Activity : BaseActivity() {

    companion object {
        /** The core that UpdateUtil.downTbs saves as tbs_44286.apk. */
        private const val TBS_CORE_VERSION = 44286
        /** Recorded as the install code when the download or the installer never reports back. */
        private const val CODE_INSTALL_TIMEOUT = -1
        private const val INSTALL_TIMEOUT = 30_000L

        /** True when this process can load the X5 core, so the web views are X5 ones. */
        fun isX5Ready(context: Context): Boolean = QbSdk.canLoadX5(context)
    }

    lateinit var binding: ActivityTbsInstallBinding

    private val handler = Handler(Looper.getMainLooper())
    private var installed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTbsInstallBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        val x5 = isX5Ready(this)
        tbsInitCode(x5)
        val config = MemoryCache.splashConfig
        val tbsUrl = config?.tbsUrl
        // A core that failed to install last time is not downloaded again.
        if (x5 || getTbsLastStatus() || config == null || tbsUrl.isNullOrEmpty()) {
            go2LiveTV()
            return
        }
        binding.installTip.show()
        binding.tip.text = "正在下载X5内核，请稍候..."
        // The download may never call back either (e.g. a missing file).
        handler.postDelayed({ onInstalled(CODE_INSTALL_TIMEOUT) }, INSTALL_TIMEOUT)
        UpdateUtil.downTbs(this, config.versionConfig.copy(appDownUrl = tbsUrl)) { file ->
            runOnUiThread { install(file) }
        }
    }

    private fun install(file: File) {
        if (installed) return
        binding.tip.text = "正在安装X5内核，请稍候..."
        QbSdk.setTbsListener(object : TbsListener {
            override fun onDownloadFinish(code: Int) {}
            override fun onDownloadProgress(progress: Int) {}
            override fun onInstallFinish(code: Int) {
                handler.post { onInstalled(code) }
            }
        })
        log("tbs install ${file.absolutePath}")
        QbSdk.installLocalTbsCore(applicationContext, TBS_CORE_VERSION, file.absolutePath)
    }

    private fun onInstalled(code: Int) {
        if (installed) return
        installed = true
        handler.removeCallbacksAndMessages(null)
        tbsInstallCode(code)
        if (QbSdk.getTbsVersion(applicationContext) > 0) {
            tbsInstallSuccess()
            delTbsLastStatus()
        } else {
            saveTbsLastStatus()
        }
        if (!isFinishing) go2LiveTV()
    }

    private fun go2LiveTV() {
        Navigator.jump2LiveTVActivity(this)
        finish()
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
