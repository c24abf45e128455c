/*
 * Sends custom push messages straight to PushReceiver.onMessage, each with a JSON body built from
 * an action and a msg, and checks the effect of each action. All actions run in one test, so later
 * steps rely on state left by earlier ones: the ads dialog opened by MainActivity, and the coin
 * balance set by action 3, which is checked again after the EventBus step.
 */
package k.o.mumu.projectlib.push

import androidx.test.core.app.ApplicationProvider
import cn.jpush.android.api.CustomMessage
import k.o.mumu.mylibrary.data.PushMsgEvent
import k.o.mumu.mylibrary.util.MemoryCache
import k.o.mumu.projectlib.http.KHttp
import k.o.mumu.projectlib.storage.getCoin
import k.o.mumu.projectlib.storage.hadScanAds
import k.o.mumu.projectlib.storage.mmkv
import k.o.mumu.projectlib.storage.saveCoin
import k.o.mumu.tv.TestSupport
import k.o.mumu.tv.ui.dialog.AdsDialog
import k.o.mumu.tv.ui.home.MainActivity
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class PushReceiverTest {
    /**
     * An EventBus subscriber that collects every PushMsgEvent delivered while it is registered.
     */
    class Posted {
        val events = mutableListOf<PushMsgEvent>()

        @Subscribe
        fun on(event: PushMsgEvent) {
            events += event
        }
    }

    private fun push(action: String, msg: String) {
        // msg is inserted into the JSON without escaping, so it must not contain a double quote or
        // a backslash. The receiver is given the application context, not the activity.
        PushReceiver().onMessage(ApplicationProvider.getApplicationContext(), CustomMessage("""{"action":"$action","msg":"$msg"}"""))
        // Gives the receiver's work time to reach the main looper before the caller asserts.
        TestSupport.idle(200)
    }

    @Test
    fun eachPushAction() {
        TestSupport.startServer()
        MemoryCache.splashConfig = runBlocking { KHttp.client().getSplashConfig(null) }
        // Clears both stored keys so values left by earlier tests do not carry over.
        mmkv()?.remove("_gong_zhong_hao")
        mmkv()?.remove("_today_coin")

        // "4": the home QR dialog is marked scanned and closes
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestSupport.idle(500)
        // The home screen opens the ads dialog on start; the action 4 step needs it there to
        // close.
        assertTrue(activity.supportFragmentManager.findFragmentByTag("adsDialog") is AdsDialog)
        assertFalse(hadScanAds())
        push("4", "")
        assertTrue(hadScanAds())
        assertNull(activity.supportFragmentManager.findFragmentByTag("adsDialog"))

        // "2": coins added
        saveCoin(5)
        push("2", "10")
        // 5 stored plus 10 from the message gives 15.
        assertEquals(15, getCoin())
        assertEquals("获得 10 枚金币", ShadowToast.getTextOfLatestToast())

        // koX_<n>: coins set
        push("3", "koX_42")
        // The number after koX_ replaces the balance, so 15 becomes 42.
        assertEquals(42, getCoin())

        // anything else is posted on
        val posted = Posted()
        EventBus.getDefault().register(posted)
        try {
            push("1", "长河")
        } finally {
            EventBus.getDefault().unregister(posted)
        }
        assertEquals(listOf(PushMsgEvent("1", "长河")), posted.events)
        // Posting the event leaves the balance at 42.
        assertEquals(42, getCoin())
    }
}
