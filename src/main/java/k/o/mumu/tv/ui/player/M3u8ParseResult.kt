/*
 * Result of a rebuild: a URL to load, a local file, or a variant-playlist flag.
 */
package k.o.mumu.tv.ui.player

import android.net.Uri

data class M3u8ParseResult(
    val redirectUrl: String?,
    val m3u8Uri: Uri?,
    val subM3u8: Boolean = false,
)
