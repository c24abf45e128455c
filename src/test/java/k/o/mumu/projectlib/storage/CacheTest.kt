/*
 * Round-trips data fetched from the stub server through the disk cache helpers and checks that
 * each value comes back equal.
 */
package k.o.mumu.projectlib.storage

import k.o.mumu.mylibrary.data.CategoryList
import k.o.mumu.mylibrary.data.SplashConfig
import k.o.mumu.projectlib.http.KHttp
import k.o.mumu.tv.TestSupport
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CacheTest {
    @Test
    fun parcelablesSavedToDiskComeBackEqual() {
        TestSupport.startServer()
        // adsRules and tbsUrl are cleared before saving, so only the remaining fields are
        // compared.
        val config = runBlocking { KHttp.client().getSplashConfig(null) }!!.copy(adsRules = null, tbsUrl = null)
        save2Disk("config", config)
        assertEquals(config, restoreFromDisk("config", SplashConfig::class.java))

        val categories = runBlocking { KHttp.client().getCategoryList() }
        save2Disk("categories", categories)
        assertEquals(categories, restoreFromDisk("categories", CategoryList::class.java))

        val live = runBlocking { KHttp.client().getLiveTvChannels() }
        saveTvChannels(live)
        assertEquals(live, restoreTvChannels())
        // Index 2 needs at least three channels in the stub data. The last channel is stored on
        // its own and read back separately.
        saveLastTVChannel(live.channels[2])
        assertEquals(live.channels[2], getLastTVChannel())
    }
}
