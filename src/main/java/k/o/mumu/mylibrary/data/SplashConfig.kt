/*
 * Groups startup settings and nested config objects into one parcelable value; adsRules, tbsUrl
 * and iptvM3U are the only nullable fields.
 */
package k.o.mumu.mylibrary.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * tbsUrl and iptvM3U default to empty strings, but callers must still handle null.
 */
@Parcelize
data class SplashConfig(
    val mpAppId: String,
    val tipConfig: TipConfig,
    val categoryImgUrl: String,
    val proxyConfig: ProxyConfig,
    val coinConfig: CoinConfig,
    val versionConfig: VersionConfig,
    val playSourceConfig: ArrayList<PlaySourceItem>,
    val ignoreCategoryIds: ArrayList<Int>,
    val adsRules: AdsRule?,
    val tbsUrl: String? = "",
    val iptvM3U: String? = "",
) : Parcelable
