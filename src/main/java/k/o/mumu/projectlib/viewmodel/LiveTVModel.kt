/*
 * Fetches live TV channels on the IO dispatcher and publishes them through a read-only state flow
 * that starts at null.
 */
package k.o.mumu.projectlib.viewmodel

import androidx.lifecycle.ViewModel
import k.o.mumu.mylibrary.data.LiveTVChannels
import k.o.mumu.projectlib.http.KHttp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class LiveTVModel : ViewModel() {
    private val _channels: MutableStateFlow<LiveTVChannels?> = MutableStateFlow(null)
    val channels: StateFlow<LiveTVChannels?> = _channels.asStateFlow()

    /**
     * Each call fetches again and replaces the previous value; nothing is cached.
     */
    suspend fun requestLiveTVChannels() {
        withContext(Dispatchers.IO) {
            val data = KHttp.client().getLiveTvChannels()
            _channels.value = data
        }
    }
}
