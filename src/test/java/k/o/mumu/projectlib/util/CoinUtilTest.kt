/*
 * Walks the coin rules in one test on cleared storage: the first-install gift, the daily cap on
 * gifts taken from the splash config, the reset on a new day, and charging with too few coins.
 */
package k.o.mumu.projectlib.util

import k.o.mumu.mylibrary.util.MemoryCache
import k.o.mumu.projectlib.http.KHttp
import k.o.mumu.projectlib.storage.TodayTimes
import k.o.mumu.projectlib.storage.canGotCoin
import k.o.mumu.projectlib.storage.getCoin
import k.o.mumu.projectlib.storage.mmkv
import k.o.mumu.projectlib.storage.saveCoin
import k.o.mumu.tv.TestSupport
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CoinUtilTest {
    @Test
    fun firstInstallCoinsDailyCapAndNotEnoughCoins() {
        TestSupport.startServer()
        MemoryCache.splashConfig = runBlocking { KHttp.client().getSplashConfig(null) } // maxGotCoinTimes 5
        mmkv()?.remove("_coin")
        mmkv()?.remove("_not_install_first")
        mmkv()?.remove("_today_coin")

        // first install: 10 coins, once
        assertEquals(10, getCoin())
        // Resets the balance to 0 so the cap step counts from a known value.
        saveCoin(0)
        assertEquals(0, getCoin())

        // at most maxGotCoinTimes gifts a day
        repeat(7) { CoinUtil.onReceiveCoinMsg("3") }
        // Each "3" message adds 3 coins while under the cap of 5. Five gifts give 15, and the last
        // two are refused with the toast.
        assertEquals(15, getCoin())
        assertEquals("当天获取金币次数已超限（每日5次）", ShadowToast.getTextOfLatestToast())
        // a new day starts the count again
        mmkv()?.encode("_today_coin", TodayTimes("1970011", 99))
        assertTrue(canGotCoin())

        // not enough coins: nothing charged; TV play never goes below 0
        saveCoin(1)
        // A cost above the balance returns false and leaves the balance unchanged.
        assertFalse(CoinUtil.costCoin(2))
        assertEquals(1, getCoin())
        assertTrue(CoinUtil.costCoin(1))
        assertEquals(0, getCoin())
        CoinUtil.costTVCoin()
        assertEquals(0, getCoin())
    }
}
