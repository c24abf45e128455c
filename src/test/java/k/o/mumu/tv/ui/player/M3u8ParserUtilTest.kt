/*
 * Checks M3u8ParserUtil.rebuild on two inputs. A media playlist is written into the given file
 * with ad segments and their tags removed, name marks stripped, a segment whose number jumps far
 * from the previous one dropped, and relative names resolved against the origin's directory. A
 * master playlist produces no file; rebuild returns the first variant's resolved address with a
 * true flag, so the caller fetches that address next.
 */
package k.o.mumu.tv.ui.player

import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class M3u8ParserUtilTest {
    @Test
    fun rebuildDropsAdsAndJumpsAndFollowsNestedPlaylist() {
        val file = File(Files.createTempDirectory("m3u8").toFile(), "a.m3u8")
        val origin = "http://h/v/index.m3u8?x=1"
        val playlist = listOf(
            "#EXTM3U", "#EXT-X-TARGETDURATION:10",
            "#EXTINF:10,", "a000001.ts",
            "#EXT-X-DISCONTINUITY", "#EXTINF:5,", "adv000002.ts",   // ad: dropped with its tag
            "#EXTINF:10,", "mark_a000002.ts",                      // ad mark: removed from the name
            "#EXTINF:10,", "a000050.ts",                           // jump of 48: dropped
            "#EXTINF:10,", "http://cdn/x/a000003.ts",              // absolute: kept as it is
            "#EXT-X-ENDLIST", ""
        ).joinToString("\n")
        // The fourth argument lists marks to strip from names; the fifth lists name parts whose
        // segments are dropped.
        val result = M3u8ParserUtil.rebuild(file, origin, playlist, arrayListOf("mark_"), arrayListOf("adv"))
        assertEquals(file.path, result.m3u8Uri!!.path)
        assertEquals(listOf(
            "#EXTM3U", "#EXT-X-TARGETDURATION:10",
            "#EXTINF:10,", "http://h/v/a000001.ts",
            "#EXTINF:10,", "http://h/v/a000002.ts",
            "#EXTINF:10,", "http://cdn/x/a000003.ts",
            "#EXT-X-ENDLIST"
        ), file.readLines())

        // a master playlist: its first variant, resolved against the origin, is to be fetched next
        file.delete()
        val master = "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000\nlow/index.m3u8\n#EXT-X-STREAM-INF:BANDWIDTH=1600000\nhigh/index.m3u8\n"
        assertEquals(M3u8ParseResult("http://h/v/low/index.m3u8", null, true),
            M3u8ParserUtil.rebuild(file, origin, master, arrayListOf("mark_"), arrayListOf("adv")))
        assertFalse(file.exists())
    }
}
