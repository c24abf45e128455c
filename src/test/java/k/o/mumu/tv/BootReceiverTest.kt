/*
 * Checks that a boot-completed broadcast makes the app send exactly one analytics event.
 * MobclickAgent.onEvent is replaced by a shadow that records event ids.
 */
package k.o.mumu.tv

import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.umeng.analytics.MobclickAgent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Records the analytics events the app sends. */
@Implements(MobclickAgent::class)
class RecordingMobclickAgent {
    companion object {
        /**
         * Kept in the companion so the test can read what the static shadow method recorded. The
         * test clears it before use.
         */
        val events = mutableListOf<String>()

        @JvmStatic
        @Implementation
        fun onEvent(context: Context, eventId: String) {
            events += eventId
        }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingMobclickAgent::class], instrumentedPackages = ["com.umeng.analytics"])
class BootReceiverTest {
    @Test
    fun bootCompletedSendsTheBootEvent() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        RecordingMobclickAgent.events.clear()
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        // Lets the broadcast reach the receiver on the main looper.
        TestSupport.idle(100)
        assertEquals(listOf("boot_receive"), RecordingMobclickAgent.events)
    }
}
