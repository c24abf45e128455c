/*
 * Serves an M3U playlist from the stub server, saves its address as the M3U source, and checks how
 * TvViewModel.requestChannels parses, groups and orders the channels. It also checks that an HLS
 * playlist with no channel entries yields no channel list.
 */
package k.o.mumu.projectlib.viewmodel

import k.o.mumu.projectlib.storage.Cache
import k.o.mumu.tv.TestSupport
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TvViewModelTest {
    /**
     * The CRLF line ends, an entry with no address, a plain comment line, tvg-name and tvg-logo
     * attributes and groups out of order all exercise the parser. The entry without an address
     * appears in no expected group.
     */
    private val m3u = """
        #EXTM3U
        #EXTINF:-1 tvg-logo="http://h/13.png" group-title="China",CCTV-13
        http://h/13
        #EXTINF:-1 group-title="China",凤凰卫视
        http://h/fh
        #EXTINF:-1 group-title="China",CCTV-5+
        http://h/5p
        #EXTINF:-1 group-title="China",No address
        #EXTINF:-1 tvg-name="CCTV-5" group-title="China",CCTV-5
        http://h/5
        #EXTINF:-1 group-title="Zulu",Z1
        http://h/z
        #EXTINF:-1 group-title="United States",NBC 4
        http://h/nbc
        #EXTINF:-1 group-title="Taiwan",TTV
        http://h/ttv
        #EXTINF:-1 group-title="United States",ABC 7
        http://h/abc
        # a comment
        #EXTINF:-1 group-title="Albania",A1
        http://h/a
        #EXTINF:-1 group-title="Hong Kong",TVB Jade
        http://h/jade
    """.trimIndent().replace("\n", "\r\n")

    @After
    fun tearDown() {
        // Clears the saved source and restores the default server data so other tests do not read
        // this playlist.
        Cache.saveM3UIPTVSource("")
        TestSupport.startServer()
    }

    /**
     * Each call uses a new view model, waits for requestChannels to finish, and returns the value
     * it left.
     */
    private fun channels(source: String) = TvViewModel().run {
        Cache.saveM3UIPTVSource("http://localhost:18765/files/$source")
        runBlocking { requestChannels() }
        channels.value
    }

    @Test
    fun m3uParsedGroupedAndSorted() {
        TestSupport.startServer(TestSupport.dataWith("files/iptv.m3u") { m3u })
        val groups = channels("iptv.m3u")!!.groupList
        // groups by their fixed rank, the rest by name; Taiwan and Hong Kong are one group
        assertEquals(listOf("中国大陆", "港澳台", "United States", "Albania", "Zulu"), groups.map { it.name })
        // a Chinese-named group by the number in the names, names without one last; others by name
        assertEquals(listOf("CCTV-5", "CCTV-5+", "CCTV-13", "凤凰卫视"), groups[0].subList.map { it.name })
        // Compared as a set because the order inside the merged group is not checked.
        assertEquals(setOf("TTV", "TVB Jade"), groups[1].subList.map { it.name }.toSet())
        // Other groups sort by name, so ABC 7 comes before NBC 4 whatever their order in the file.
        assertEquals(listOf("ABC 7", "NBC 4"), groups[2].subList.map { it.name })
        // The CCTV-5 entry keeps only its own address, not that of CCTV-5+.
        assertEquals(hashSetOf("http://h/5"), groups[0].subList[0].playUrls)
        // a playlist without channel entries gives no channels
        assertNull(channels("hls/live/index.m3u8"))
    }
}
