/*
 * Loads paged video lists per type and serves them through one state flow, keeping every fetched
 * page in memory so a repeat request for the same type and page skips the network.
 */
package k.o.mumu.projectlib.viewmodel

import androidx.lifecycle.ViewModel
import k.o.mumu.mylibrary.data.Movies
import k.o.mumu.projectlib.http.KHttp
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class MoviesViewModel : ViewModel() {
    private val _movies = MutableStateFlow<Movies?>(null)
    private val movies: StateFlow<Movies?> = _movies.asStateFlow()

    // Cached pages, keyed by "typeId-pageIndex"
    private val dataMap = ConcurrentHashMap<String, Movies>()

    fun getMovies(): StateFlow<Movies?> = movies

    suspend fun requestMovies(typeId: Long, pageIndex: Int) {
        // Type 5, page 2 gives key "5-2".
        val key = "$typeId-$pageIndex"
        // A cached page is set at once, without switching dispatcher.
        dataMap[key]?.let {
            _movies.value = it
            return
        }
        withContext(Dispatchers.IO) {
            val data = KHttp.client().getVideoList(typeId = typeId, pg = pageIndex)
            dataMap[key] = data
            _movies.emit(data)
        }
    }
}
