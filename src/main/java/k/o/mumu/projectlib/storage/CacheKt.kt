package k.o.mumu.projectlib.storage

import android.os.Parcelable

import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV

import java.util.Calendar

import k.o.mumu.mylibrary.data.Category
import k.o.mumu.mylibrary.data.CategoryList
import k.o.mumu.mylibrary.data.Channel
import k.o.mumu.mylibrary.data.LiveTVChannels
import k.o.mumu.mylibrary.data.WatchHistoryItem
import k.o.mumu.mylibrary.util.MemoryCache
import k.o.mumu.mylibrary.util.toJson
import k.o.mumu.mylibrary.util.toObj

internal fun mmkv(): MMKV? {
    return MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, "v5_mmtv")
}

const val Command_Coin = "koX_"

fun saveTVChannelTime() {
    mmkv()?.encode("_last_update_channel_time", System.currentTimeMillis())
}

fun getTVChannelTime(): Long {
    return mmkv()?.decodeLong("_last_update_channel_time") ?: 0L
}

fun saveTbsLastStatus() {
    mmkv()?.encode("_tbs_no_install", true)
}

fun delTbsLastStatus() {
    mmkv()?.remove("_tbs_no_install")
}

fun getTbsLastStatus(): Boolean {
    return mmkv()?.decodeBool("_tbs_no_install") ?: false
}

@Synchronized
fun saveCoin(coin: Int) {
    mmkv()?.encode("_coin", coin)
}

@Synchronized
fun getCoin(): Int {
    var coin = mmkv()?.decodeInt("_coin") ?: 0
    // First run after install gets 10 coins once
    if (coin <= 0 && mmkv()?.decodeBool("_not_install_first") == false) {
        coin = 10
        mmkv()?.encode("_coin", coin)
        mmkv()?.encode("_not_install_first", true)
    }
    return if (coin < 0) 0 else coin
}

fun saveMPAppId(appId: String) {
    mmkv()?.encode("mp_appid", appId)
}

fun getMPAppId(): String {
    return mmkv()?.decodeString("mp_appid") ?: ""
}

fun save2Disk(key: String, obj: Parcelable) {
    mmkv()?.encode(key, obj)
}

fun <T : Parcelable> restoreFromDisk(key: String, tClass: Class<T>): T? {
    return mmkv()?.decodeParcelable(key, tClass)
}

fun saveLastTVChannel(channel: Channel?) {
    channel ?: return
    save2Disk("_last_tv_channel", channel)
}

fun getLastTVChannel(): Channel? {
    return restoreFromDisk("_last_tv_channel", Channel::class.java)
}

fun getWatchHistories(): ArrayList<WatchHistoryItem> {
    var watchHistories: ArrayList<WatchHistoryItem>? = null
    val strWatchHistories = mmkv()?.decodeString("_watch_history")
    strWatchHistories?.let {
        watchHistories = it.toObj(object : TypeToken<ArrayList<WatchHistoryItem>>() {}.type)
    }
    return watchHistories ?: ArrayList()
}

fun getWatchHistoryById(vodId: Int): WatchHistoryItem? {
    return getWatchHistories().firstOrNull { it.vodId == vodId }
}

fun saveWatchHistory(vodId: Int, vodName: String, dramaIndex: Int, dramaName: String, coverImgUrl: String) {
    val watchHistories = getWatchHistories()
    val newItem =
        WatchHistoryItem(vodId, vodName, dramaIndex, dramaName, coverImgUrl, System.currentTimeMillis())
    val itemExist = watchHistories.firstOrNull { it.vodId == vodId }
    if (itemExist != null) {
        watchHistories.remove(itemExist)
    }
    watchHistories.add(0, newItem)
    mmkv()?.encode("_watch_history", (if (watchHistories.size > 30) watchHistories.subList(0, 30) else watchHistories).toJson())
}

fun saveSubCategories(list: List<Category>?, categoryList: CategoryList) {
    list?.forEach {
        (categoryList.categoryList?.filter { category -> category.type_pid == it.type_id }
            ?.toMutableList() as ArrayList<Category>?)
            ?.takeIf { categories -> categories.isNotEmpty() }?.let { subList ->
                save2Disk(
                    "${it.type_name}${it.type_id}",
                    CategoryList(subList, null)
                )
            }
    }
}

fun getSubCategories(typeId: Int, typeName: String): CategoryList? {
    return restoreFromDisk("$typeName$typeId", CategoryList::class.java)
}

fun saveScanAds() {
    mmkv()?.encode("_gong_zhong_hao", true)
}

fun hadScanAds(): Boolean {
    return mmkv()?.decodeBool("_gong_zhong_hao") ?: false
}

fun canGotCoin(): Boolean {
    val year = Calendar.getInstance().get(Calendar.YEAR)
    val month = Calendar.getInstance().get(Calendar.MONTH)
    val date = "${year}${month}${Calendar.getInstance().get(Calendar.DAY_OF_MONTH)}"
    val todayCoinTimes = mmkv()?.decodeParcelable("_today_coin", TodayTimes::class.java)
    if (todayCoinTimes != null && todayCoinTimes.date == date) {
        if (todayCoinTimes.times >= (MemoryCache.getSplashConfig()?.coinConfig?.maxGotCoinTimes ?: 5)) {
            return false
        }
        todayCoinTimes.times++
        mmkv()?.encode("_today_coin", todayCoinTimes)
        return true
    }
    // New day or no record yet: restart the daily count
    if (todayCoinTimes == null) {
        TodayTimes(date, 0)
    } else {
        todayCoinTimes.date = date
        todayCoinTimes.times = 0
        todayCoinTimes
    }.run {
        times++
        mmkv()?.encode("_today_coin", this)
    }
    return true
}

fun saveTvChannels(tvList: LiveTVChannels?) {
    tvList?.let {
        save2Disk("_live_tv_channels", it)
    }
}

fun restoreTvChannels(): LiveTVChannels? {
    return restoreFromDisk("_live_tv_channels", LiveTVChannels::class.java)
}
