/*
 * Sends app events to Umeng analytics through MobclickAgent. The AnalyticsEvent object picks the
 * context for each call, and every top-level function below sends one fixed event key, most with a
 * small map of string parameters. Numbers and booleans are turned into text before they are sent.
 */
package k.o.mumu.tv.util

import android.os.Build
import com.umeng.analytics.MobclickAgent
import k.o.mumu.mylibrary.base.BaseApp
import k.o.mumu.projectlib.storage.getCoin

object AnalyticsEvent {

    fun onEvent(eventName: String, params: HashMap<String, String>) {
        // The elvis operator falls back to the application object when topActivity is null, so an
        // event can be sent even with no activity in front.
        MobclickAgent.onEvent(BaseApp.app.topActivity ?: BaseApp.app, eventName, params)
    }

    fun onEvent(eventName: String) {
        MobclickAgent.onEvent(BaseApp.app.topActivity ?: BaseApp.app, eventName)
    }
}

/**
 * 搜索视频
 */
fun onSearchVideo(wd: String) {
    val params = hashMapOf("word" to wd)
    AnalyticsEvent.onEvent("vod_search", params)
}

/**
 * 自定义IPTV
 */
fun onDiyIPTV(url: String) {
    val params = hashMapOf("url" to url)
    AnalyticsEvent.onEvent("diy_iptv", params)
}

/**
 * 收看IPTV频道
 */
fun onWatchIPTV(channelName: String) {
    val params = hashMapOf("channel" to channelName)
    AnalyticsEvent.onEvent("watch_iptv", params)
}

/**
 * 收看电视节目
 */
fun onWatchTV(channelName: String) {
    val params = hashMapOf("channel" to channelName)
    AnalyticsEvent.onEvent("watch_tv", params)
}

/**
 * 播放电影统计
 */
fun onWatchMovie(videoName: String) {
    val params = hashMapOf("name" to videoName)
    AnalyticsEvent.onEvent("watch_vod", params)
}

fun onReceiveBoot() {
    AnalyticsEvent.onEvent("boot_receive")
}

/**
 * 安装X5
 */
fun tbsInstallCode(code: Int) {
    // The integer code is sent as text under the key "name", e.g. code 0 becomes "0".
    val params = hashMapOf("name" to "$code")
    AnalyticsEvent.onEvent("tbs_install_code", params)
}

fun tbsInitCode(isx5: Boolean) {
    // The boolean is reported as one of two labels, "x5" or "sys", rather than as true or false.
    val params = hashMapOf("isX5" to if (isx5) "x5" else "sys")
    AnalyticsEvent.onEvent("tbs_init_status", params)
}

fun tbsInstallSuccess() {
    AnalyticsEvent.onEvent("tbs_install_success")
}

fun onGotCoin() {
    AnalyticsEvent.onEvent("receive_coin")
}

fun onAppStartCoinCount() {
    // getCoin is read at the moment of the call, so the count reflects whatever is stored when
    // this runs.
    val params = hashMapOf("count" to "${getCoin()}")
    AnalyticsEvent.onEvent("coin_count", params)
}

/**
 * 获取设备信息
 */
fun collectDeviceInfo(isTv: Boolean) {
    // Each value is read from android.os.Build at call time, and the version is the numeric SDK
    // level turned into text, e.g. 29 becomes "29".
    val params = hashMapOf<String, String>()
    params["brand"] = Build.BRAND
    params["manufacturer"] = Build.MANUFACTURER
    params["osVer"] = "${Build.VERSION.SDK_INT}"
    params["cpu"] = Build.CPU_ABI
    params["model"] = Build.MODEL
    params["type"] = if (isTv) "tv" else "phone"
    AnalyticsEvent.onEvent("device_info", params)
}
