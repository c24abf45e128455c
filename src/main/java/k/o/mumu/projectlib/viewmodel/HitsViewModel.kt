/*
 * Sends a hit update for a video id to the server on the IO dispatcher.
 */
package k.o.mumu.projectlib.viewmodel

import androidx.lifecycle.ViewModel
import k.o.mumu.projectlib.http.KHttp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HitsViewModel : ViewModel() {
    /**
     * 點擊量遞增 1
     */
    suspend fun addHit(vodId: Int) {
        withContext(Dispatchers.IO) {
            // Any result of the call is discarded.
            KHttp.client().updateHits(vodId = vodId)
        }
    }
}
