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

class SearchViewModel : ViewModel() {
    private val _movies = MutableStateFlow<Movies?>(null)
    private val movies: StateFlow<Movies?> = _movies.asStateFlow()

    fun getMovies(): StateFlow<Movies?> = movies

    /**
     * Kept apart from movies so a detail lookup never replaces the search results.
     */
    private val _detail = MutableStateFlow<Movies?>(null)
    private val detailItem: StateFlow<Movies?> = _detail.asStateFlow()

    fun getDetailItem(): StateFlow<Movies?> = detailItem

    // Cached results, keyed by search word or by "vod_" and the vod id
    private val dataMap = ConcurrentHashMap<String, Movies>()

    suspend fun searchMovies(word: String) {
        // Repeating a search for the same word reuses the stored result instead of calling the
        // network.
        dataMap[word]?.let {
            _movies.value = it
            return
        }
        withContext(Dispatchers.IO) {
            val data = KHttp.client().getSearchResult(keyword = word, page = 1)
            dataMap[word] = data
            _movies.value = data
        }
    }

    suspend fun requestVodId(vodId: Int) {
        // The id is turned into a key of its own in dataMap; id 42 becomes "vod_42", which no
        // search word "42" meets.
        dataMap["vod_$vodId"]?.let {
            _detail.value = it
            return
        }
        withContext(Dispatchers.IO) {
            val data = KHttp.client().getVodDetailById(vodId = vodId)
            dataMap["vod_$vodId"] = data
            _detail.value = data
        }
    }
}
