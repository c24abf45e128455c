/*
 * Home screen that on create restores the splash config from disk if memory holds none, then shows
 * its home notice and stores its mini-program app id. Each start checks permissions in TV mode or
 * shows a phone dialog otherwise, and each resume restores the config again and may show an ads
 * dialog. Leaving with back takes two presses within 800 ms.
 */
package k.o.mumu.tv.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import cn.jpush.android.api.JPushInterface
import k.o.mumu.mylibrary.base.BaseActivity
import k.o.mumu.mylibrary.data.SplashConfig
import k.o.mumu.mylibrary.util.MemoryCache
import k.o.mumu.mylibrary.util.isInTvMode
import k.o.mumu.mylibrary.util.toast
import k.o.mumu.projectlib.storage.hadScanAds
import k.o.mumu.projectlib.storage.restoreFromDisk
import k.o.mumu.projectlib.storage.saveMPAppId
import k.o.mumu.projectlib.util.checkPermission
import k.o.mumu.tv.databinding.ActivityMainBinding
import k.o.mumu.tv.ui.dialog.AdsDialog
import k.o.mumu.tv.ui.dialog.PhoneDialog
import k.o.mumu.tv.ui.search.SearchActivity
import k.o.mumu.tv.ui.splash.SplashActivity
import k.o.mumu.tv.util.Navigator
import k.o.mumu.tv.util.onAppStartCoinCount

/**
 *  主界面
 *  是否是TV环境，如果是，检查权限，否则显示手机提示信息
 */
class MainActivity : BaseActivity() {

    private lateinit var binding: ActivityMainBinding
    private var adsDialog: AdsDialog? = null

    /**
     * 广告弹框展示3次
     */
    private var showAdsDialogCount = 0

    override fun onResume() {
        super.onResume()
        // 应用恢复时尝试获取缓存的SplashConfig
        restoreSplashConfigIfMissing()
        //显示广告弹出框
        showAdsDialog()
    }

    /**
     * Disk is read only when MemoryCache holds no config, so a config already in memory is kept;
     * both onCreate and onResume call this.
     */
    private fun restoreSplashConfigIfMissing() {
        if (MemoryCache.splashConfig == null) {
            MemoryCache.splashConfig = restoreFromDisk(SplashActivity.key_splash_config_saved, SplashConfig::class.java)
        }
    }

    /**
     * 显示广告弹出框
     */
    private fun showAdsDialog() {
        // All four must hold: TV mode, ads not yet scanned, a non-empty push registration id, and
        // fewer than three dialogs shown by this activity instance. The count lives in the
        // instance, so it starts again at zero when the activity is recreated.
        if (isInTvMode() && !hadScanAds() && !JPushInterface.getRegistrationID(this).isNullOrEmpty() && showAdsDialogCount < 3) {
            showAdsDialogCount++
            adsDialog = AdsDialog()
            adsDialog?.show(supportFragmentManager, "adsDialog")
        }
    }

    override fun onStart() {
        super.onStart()
        judgePhone()
        onAppStartCoinCount()
    }

    private fun judgePhone() {
        if (isInTvMode()) {
            checkPermission(this)
        } else {
            val dialog = PhoneDialog()
            dialog.show(supportFragmentManager, "phone")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        binding.search.setOnClickListener {
            //点击进入搜索界面
            Navigator.jump2SearchActivity(this, SearchActivity.TYPE_MOVIE)
        }

        binding.appSetting.setOnClickListener {
            //点击diyIptv
            Navigator.jump2DiyIPTVActivity(this)
        }

        // After the process was ended the config is restored here already, so the notice and the
        // app id below come from it rather than from the placeholder.
        restoreSplashConfigIfMissing()
        binding.homeNotice.text = MemoryCache.splashConfig?.tipConfig?.homeNotice

        // When the config or its mpAppId is null, the literal default is used, so saveMPAppId
        // always gets a non-null string.
        val mpAppId = MemoryCache.splashConfig?.mpAppId ?: "YOUR_WX_MP_APP_ID"
        saveMPAppId(mpAppId)
    }

    private var lastBackTime = 0L

    override fun onBackPressed() {
        // Since lastBackTime starts at 0, the first press only shows the hint and records the
        // time. For example, presses at 1000 and 1500 ms exit, while at 1000 and 1900 ms the
        // second press only re-arms.
        if (System.currentTimeMillis() - lastBackTime > 800) {
            toast("双击后退退出")
            lastBackTime = System.currentTimeMillis()
        } else {
            // If the ads dialog is showing, the activity finishes directly instead of going
            // through the default back handling.
            if (adsDialog?.isVisible == true) {
                finish()
            } else {
                super.onBackPressed()
            }
        }
    }

}
