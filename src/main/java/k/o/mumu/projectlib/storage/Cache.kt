package k.o.mumu.projectlib.storage

import android.content.Context
import android.os.StatFs
import android.text.TextUtils

import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache

import java.io.File

import k.o.mumu.mylibrary.util.MemoryCache

object Cache {
    private var videoCacheManager: SimpleCache? = null
    var MAX_PLAYER_CACHE_BYTE: Long = (200 * 1024 * 1024).toLong()
    fun getVideoCacher(c: Context): SimpleCache? {
        val exCacheDir = c.externalCacheDir ?: c.cacheDir
        val exCachePath = exCacheDir!!.path!!
        val availableBytes = StatFs(exCachePath).availableBytes
        // Shrink the player cache to half the free space when space is short
        MAX_PLAYER_CACHE_BYTE = if(availableBytes > MAX_PLAYER_CACHE_BYTE * 1.5) MAX_PLAYER_CACHE_BYTE else availableBytes / 2
        val context = c.applicationContext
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

    fun clearVideoCache(c: Context) {
        val context = c.applicationContext
        var cacheDirectory = context.externalCacheDir
        if(cacheDirectory == null) {
            cacheDirectory = context.cacheDir
        }
        var folder: File? = cacheDirectory?.let { File(it.absolutePath + "/videoCache") }
        folder?.deleteRecursively()
    }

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

    fun isDefaultIPTVSource(): Boolean {
        return TextUtils.isEmpty(mmkv()?.decodeString("_iptv_m3u_url"))
    }

    fun isFirstUseIPTV(): Boolean {
        return (mmkv()?.decodeInt("_iptv_used", 0) ?: 0) < 3
    }
    fun saveNotFirstUseIPTV() {
        mmkv()?.encode("_iptv_used",(mmkv()?.decodeInt("_iptv_used", 0)?:0) + 1)
    }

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
