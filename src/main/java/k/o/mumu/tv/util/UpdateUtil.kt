/*
 * Handles the app's own update and the download of a separate TBS package, both through the
 * appupdate library's DownloadManager. checkUpgrade compares the server's VersionConfig.appVersion
 * with the installed version code. When the server version is newer and a download url exists, it
 * starts upgrade on the UI thread. upgrade and downTbs each set up a forced, auto-starting
 * download with a listener. downTbs first deletes any earlier copy of the file and hands the
 * finished file to a callback instead of opening the installer.
 */
package k.o.mumu.tv.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.azhon.appupdate.config.UpdateConfiguration
import com.azhon.appupdate.listener.OnDownloadListener
import com.azhon.appupdate.manager.DownloadManager
import java.io.File
import k.o.mumu.mylibrary.data.VersionConfig
import k.o.mumu.mylibrary.util.log
import k.o.mumu.mylibrary.util.toast
import k.o.mumu.tv.R

object UpdateUtil {

    /**
     * The first download error in either upgrade or downTbs sets this flag, and nothing here
     * clears it. That allows at most one automatic retry per process across both paths.
     */
    private var retry = false

    /**
     * 检查更新
     */
    fun checkUpgrade(activity: Activity, config: VersionConfig?): Boolean {
        val hasUpgrade: Boolean
        // A missing config or a missing download url means no update, and the method returns
        // false.
        if (config != null && config.appDownUrl != null) {
            // For example, a server appVersion of 12 against an installed code of 10 returns true
            // and starts the download. An equal or lower value returns false.
            if (config.appVersion > getAppVersionCode(activity)) {
                hasUpgrade = true
                log("upgrade 需要更新 线上版本 " + config.appVersion + " 当前版本：" + getAppVersionCode(activity))
                // The download is posted to the UI thread. When checkUpgrade is called from
                // another thread, it returns before the download is set up.
                activity.runOnUiThread {
                    upgrade(activity, config)
                }
            } else {
                hasUpgrade = false
            }
        } else {
            hasUpgrade = false
        }
        return hasUpgrade

    }

    /**
     * 开始升级
     */
    fun upgrade(activity: Activity, config: VersionConfig) {
        val manager = DownloadManager.getInstance(activity)
        val configuration = UpdateConfiguration()
        configuration.setForcedUpgrade(true)
        configuration.setAutoDown(true)
        configuration.setJumpInstallPage(true)
        configuration.setOnDownloadListener(object : OnDownloadListener {
            override fun start() {}
            override fun downloading(max: Int, progress: Int) {}
            override fun done(apk: File?) {}
            override fun cancel() {}
            // On the first failure, upgrade is called again with the same arguments, which builds
            // a new configuration and listener.
            override fun error(e: Exception) {
                if (!retry) {
                    retry = true
                    upgrade(activity, config)
                }
            }

            // Pressing Back during the forced upgrade cancels the download and finishes the
            // calling activity. Any exception here is only printed.
            override fun onKeyBack() {
                try {
                    manager.cancel()
                    activity.finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        // The file name carries the version code, so appVersion 12 gives mmtv_12.apk.
        manager.setApkName("mmtv_${config.appVersion}.apk")
            .setApkUrl(config.appDownUrl)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setConfiguration(configuration)
            .setApkVersionCode(config.appVersion)
            .setApkDescription(config.upgradeTip)
            .download()
    }

    private fun delTBSFile(activity: Activity) {
        try {
            val manager = DownloadManager.getInstance(activity)
            // The path joins downloadPath and the fixed TBS name. A missing file is left alone,
            // and any error is only printed.
            val file = File(manager.downloadPath + getTBSFileName())
            if (file.exists()) {
                file.delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 下载tbs
     */
    fun downTbs(activity: Activity, config: VersionConfig, onInstalling: (File) -> Unit) {
        // The old file is removed first so the new download is written under the same fixed name.
        delTBSFile(activity)

        val manager = DownloadManager.getInstance(activity)
        val configuration = UpdateConfiguration()
        configuration.setForcedUpgrade(true)
        configuration.setAutoDown(true)
        // Unlike upgrade, this does not open the installer page; the caller does the install
        // through onInstalling.
        configuration.setJumpInstallPage(false)
        configuration.setOnDownloadListener(object : OnDownloadListener {
            override fun start() {}
            override fun downloading(max: Int, progress: Int) {}
            // onInstalling runs only when the library reports a non-null file.
            override fun done(apk: File?) {
                if (apk != null) {
                    onInstalling.invoke(apk)
                }
            }

            override fun cancel() {}
            override fun error(e: Exception) {
                if (!retry) {
                    retry = true
                    // This retry shares the retry flag with upgrade, so an earlier failed app
                    // update uses up this retry.
                    downTbs(activity, config, onInstalling)
                }
            }

            override fun onKeyBack() {
                // Back does not cancel this download; the user only sees a toast asking them to
                // wait.
                toast("请等待安装完毕再操作")
            }
        })
        manager.setApkName(getTBSFileName())
            .setApkUrl(config.appDownUrl)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setConfiguration(configuration)
            .setApkVersionCode(config.appVersion)
            .setApkDescription(config.upgradeTip)
            .download()
    }

    private fun getTBSFileName(): String {
        return "tbs_44286.apk"
    }

    /**
     * 获取App版本号
     * @param context
     * @return App版本号
     */
    private fun getAppVersionCode(context: Context): Long {
        // The value stays 0 when the package lookup fails. checkUpgrade then treats any positive
        // server version as newer.
        var appVersionCode: Long = 0
        try {
            val packageInfo = context.applicationContext
                .packageManager
                .getPackageInfo(context.packageName, 0)
            appVersionCode =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    packageInfo.longVersionCode
                } else {
                    packageInfo.versionCode.toLong()
                }
        } catch (e: PackageManager.NameNotFoundException) {

        }

        return appVersionCode
    }

    /**
     * 获取App版本名称
     * @param context
     * @return App版本名称
     */
    fun getAppVersionName(context: Context): String {
        var appVersionName = ""
        try {
            val packageInfo = context.applicationContext
                .packageManager
                .getPackageInfo(context.packageName, 0)
            appVersionName = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            // A fixed fallback name is returned when the package lookup fails.
            appVersionName = "5.08"
        }

        return appVersionName
    }

}
