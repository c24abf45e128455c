/*
 * Local persistence built around one multi-process MMKV instance, which is fetched anew by mmkv()
 * on each access. The Cache object manages the ExoPlayer video cache folder, a temporary m3u8
 * folder and the IPTV source settings. The top-level functions store coins, watch history,
 * channels, categories and flags. Because every call is null-chained, a null MMKV turns saves into
 * no-ops and makes reads return defaults. Parcelable objects go through save2Disk and
 * restoreFromDisk, while watch history is stored as JSON. The keys are shared state:
 * saveM3UIPTVSource resets the channel timestamp that saveTVChannelTime writes.
 */
package k.o.mumu.projectlib.storage

import android.content.Context
import android.os.Parcelable
import android.os.StatFs
import android.text.TextUtils

import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV

import java.io.File
import java.util.Calendar

import k.o.mumu.mylibrary.data.Category
import k.o.mumu.mylibrary.data.CategoryList
import k.o.mumu.mylibrary.data.Channel
import k.o.mumu.mylibrary.data.LiveTVChannels
import k.o.mumu.mylibrary.data.WatchHistoryItem
import k.o.mumu.mylibrary.util.MemoryCache
import k.o.mumu.mylibrary.util.toJson
import k.o.mumu.mylibrary.util.toObj

object Cache {
    private var videoCacheManager: SimpleCache? = null
    /**
     * Starts at 200 MiB and is rewritten on each getVideoCacher call. Only the value at the moment
     * the SimpleCache is first built reaches the evictor.
     */
    var MAX_PLAYER_CACHE_BYTE: Long = (200 * 1024 * 1024).toLong()
    fun getVideoCacher(c: Context): SimpleCache? {
        val exCacheDir = c.externalCacheDir ?: c.cacheDir
        val exCachePath = exCacheDir!!.path!!
        val availableBytes = StatFs(exCachePath).availableBytes
        // Shrink the player cache to half the free space when space is short
        MAX_PLAYER_CACHE_BYTE = if(availableBytes > MAX_PLAYER_CACHE_BYTE * 1.5) MAX_PLAYER_CACHE_BYTE else availableBytes / 2
        val context = c.applicationContext
        // One SimpleCache is kept for the process, because ExoPlayer does not allow two instances
        // on the same folder. Later calls return it unchanged and ignore any newer limit.
        if(videoCacheManager == null) {
            var cacheDirectory = context.externalCacheDir
            if(cacheDirectory == null) {
                cacheDirectory = context.cacheDir
            }
            val folder = cacheDirectory?.let { File(it.absolutePath + "/videoCache") }
            folder?.let {
                videoCacheManager = SimpleCache(it, LeastRecentlyUsedCacheEvictor(MAX_PLAYER_CACHE_BYTE), StandaloneDatabaseProvider(context))
            }
        }
        return videoCacheManager
    }

    /**
     * Deletes the same videoCache folder that getVideoCacher uses, located with the same
     * external-then-internal fallback.
     */
    fun clearVideoCache(c: Context) {
        val context = c.applicationContext
        var cacheDirectory = context.externalCacheDir
        if(cacheDirectory == null) {
            cacheDirectory = context.cacheDir
        }
        var folder: File? = cacheDirectory?.let { File(it.absolutePath + "/videoCache") }
        folder?.deleteRecursively()
    }

    /**
     * Wipes the whole m3u8Cache folder on every call, so at most one m3u8 file from here exists at
     * a time. The returned File is only a path named from the URL's hash; the caller must write
     * it. Any I/O error yields null.
     */
    fun getM3u8File(context: Context, playUrl: String): File? {
        try {
            val cacheDir = context.applicationContext.externalCacheDir?:context.applicationContext.cacheDir
            val m3u8CacheDirExists = File("${cacheDir.absolutePath}/m3u8Cache/").apply {
                if(exists()) deleteRecursively()
                mkdirs()
            }
            val m3u8FileName = "${playUrl.hashCode()}.m3u8"
            return File(m3u8CacheDirExists, m3u8FileName)
        } catch (e: Exception) {
            return null
        }
    }

    fun saveM3UIPTVSource(url: String) {
        mmkv()?.encode("_iptv_m3u_url", url)
        // The saved channel list may be another source's: the default source fetches its own again.
        mmkv()?.encode("_last_update_channel_time", 0L)
    }

    /**
     * True when no custom URL is stored, whether the value is missing or empty.
     */
    fun isDefaultIPTVSource(): Boolean {
        return TextUtils.isEmpty(mmkv()?.decodeString("_iptv_m3u_url"))
    }

    /**
     * The counter goes up once per saveNotFirstUseIPTV call: at counts 0, 1 and 2 this returns
     * true, and from 3 onward it returns false.
     */
    fun isFirstUseIPTV(): Boolean {
        return (mmkv()?.decodeInt("_iptv_used", 0) ?: 0) < 3
    }
    fun saveNotFirstUseIPTV() {
        mmkv()?.encode("_iptv_used",(mmkv()?.decodeInt("_iptv_used", 0)?:0) + 1)
    }

    /**
     * Precedence: the user-saved URL first, then the splash config's iptvM3U, then the built-in
     * fallback address.
     */
    fun getM3UTvChannelUrl(): String {
        val u = mmkv()?.decodeString("_iptv_m3u_url")
        if (TextUtils.isEmpty(u)) {
            if (TextUtils.isEmpty(MemoryCache.getSplashConfig()?.iptvM3U)) {
                return "https://iptv.example/myApi/iptv/m3u/country.m3u.new.m3u"
            } else {
                return MemoryCache.getSplashConfig()?.iptvM3U!!
            }
        }
        return u!!
    }
}

internal fun mmkv(): MMKV? {
    return MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, "v5_mmtv")
}

/**
 * Prefix marking a push message whose remainder is a coin count; PushReceiver strips it and saves
 * the number.
 */
const val Command_Coin = "koX_"

fun saveTVChannelTime() {
    mmkv()?.encode("_last_update_channel_time", System.currentTimeMillis())
}

/**
 * Returns 0 when nothing was saved or after saveM3UIPTVSource reset the value.
 */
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

/**
 * saveCoin and getCoin lock the same class-level monitor, so getCoin's read-then-grant cannot
 * interleave with a save inside one process. The lock does not span processes.
 */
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
    // A stored negative balance is reported as 0 but left unchanged on disk.
    return if (coin < 0) 0 else coin
}

fun saveMPAppId(appId: String) {
    mmkv()?.encode("mp_appid", appId)
}

fun getMPAppId(): String {
    return mmkv()?.decodeString("mp_appid") ?: ""
}

/**
 * Keys share one namespace with every other MMKV entry here, so a caller-chosen key must not
 * collide with the fixed ones.
 */
fun save2Disk(key: String, obj: Parcelable) {
    mmkv()?.encode(key, obj)
}

fun <T : Parcelable> restoreFromDisk(key: String, tClass: Class<T>): T? {
    return mmkv()?.decodeParcelable(key, tClass)
}

fun saveLastTVChannel(channel: Channel?) {
    // A null channel leaves the previously saved channel in place.
    channel ?: return
    save2Disk("_last_tv_channel", channel)
}

fun getLastTVChannel(): Channel? {
    return restoreFromDisk("_last_tv_channel", Channel::class.java)
}

/**
 * A missing entry gives an empty list; callers receive a fresh mutable copy each time.
 */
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

/**
 * Keeps one entry per vodId, newest first, capped at 30. Re-saving an existing vodId moves it to
 * the front. With 30 items, adding a new id makes 31, and only the first 30 are stored, dropping
 * the oldest.
 */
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

/**
 * For each parent, the children are the categories whose type_pid equals the parent's type_id.
 * They are stored under type_name followed by type_id, for example "Movies" with id 1 gives
 * "Movies1". A parent with no children saves nothing, so any older entry stays.
 */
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

/**
 * The key must be built exactly as saveSubCategories builds it: name first, then id.
 */
fun getSubCategories(typeId: Int, typeName: String): CategoryList? {
    return restoreFromDisk("$typeName$typeId", CategoryList::class.java)
}

/**
 * Set when a push reports the ads dismissed, and read back through hadScanAds.
 */
fun saveScanAds() {
    mmkv()?.encode("_gong_zhong_hao", true)
}

fun hadScanAds(): Boolean {
    return mmkv()?.decodeBool("_gong_zhong_hao") ?: false
}

/**
 * Counts coin claims per day and consumes one claim when it returns true. The day key joins year,
 * zero-based month and day of month without separators.
 */
fun canGotCoin(): Boolean {
    val year = Calendar.getInstance().get(Calendar.YEAR)
    val month = Calendar.getInstance().get(Calendar.MONTH)
    val date = "${year}${month}${Calendar.getInstance().get(Calendar.DAY_OF_MONTH)}"
    val todayCoinTimes = mmkv()?.decodeParcelable("_today_coin", TodayTimes::class.java)
    if (todayCoinTimes != null && todayCoinTimes.date == date) {
        // The limit defaults to 5 without splash config. At times 4, the count is raised to 5 and
        // true is returned; the next call sees 5 and returns false.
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

/**
 * A null list leaves the previously saved channels untouched.
 */
fun saveTvChannels(tvList: LiveTVChannels?) {
    tvList?.let {
        save2Disk("_live_tv_channels", it)
    }
}

fun restoreTvChannels(): LiveTVChannels? {
    return restoreFromDisk("_live_tv_channels", LiveTVChannels::class.java)
}
