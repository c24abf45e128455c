package k.o.mumu.tv.util

import k.o.mumu.mylibrary.util.MemoryCache

/**
 * A relative path is joined to the config's image host; an absolute URL, an empty one, or any URL
 * while no config is loaded, is returned as it is.
 */
private fun joinToImgHost(url: String): String {
    if (url.isEmpty() || url.startsWith("http://", true) || url.startsWith("https://", true)) {
        return url
    }
    val host = MemoryCache.splashConfig?.proxyConfig?.imgHost
    if (host.isNullOrEmpty()) return url
    // "//host/a.jpg" only lacks the scheme, so it takes the image host's.
    if (url.startsWith("//")) return host.substringBefore("//") + url
    return host.trimEnd('/') + "/" + url.trimStart('/')
}

/**
 * The cover image URL of a movie.
 */
fun buildMovieImageUrl(url: String): String = joinToImgHost(url)

/**
 * The URL an episode is played from: the config has no rule to rewrite play URLs, so an absolute
 * URL plays as it is and a relative one is joined to the configured host like a cover.
 */
fun String.buildMoviePlayUrl(): String = joinToImgHost(this)
