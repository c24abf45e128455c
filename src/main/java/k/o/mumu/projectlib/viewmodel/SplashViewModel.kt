/*
 * Fetches the splash configuration on the IO dispatcher and publishes it through a read-only
 * StateFlow that starts as null.
 */
package k.o.mumu.projectlib.viewmodel

import androidx.lifecycle.ViewModel
import k.o.mumu.mylibrary.data.SplashConfig
import k.o.mumu.projectlib.http.KHttp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

class SplashViewModel : ViewModel() {

    private val _config = MutableStateFlow<SplashConfig?>(null)
    val config = _config.asStateFlow()


    suspend fun requestConfig(appVersionName: String?) = withContext(Dispatchers.IO) {
        // A null response keeps the prior value, so the flow is never reset to null.
        KHttp.client().getSplashConfig(appVersionName)?.let {
            _config.value = it
        }
    }
}
