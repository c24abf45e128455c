/*
 * Loads the category list from the server on the IO dispatcher and exposes it through a state
 * flow, which holds null until a request has stored a value.
 */
package k.o.mumu.projectlib.viewmodel

import androidx.lifecycle.ViewModel
import k.o.mumu.mylibrary.data.CategoryList
import k.o.mumu.projectlib.http.KHttp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class HomeViewModel : ViewModel() {

    private val _categoryList = MutableStateFlow<CategoryList?>(null)
    /**
     * Read-only view, so observers cannot set the value themselves.
     */
    val categoryList: StateFlow<CategoryList?> = _categoryList.asStateFlow()

    suspend fun requestCategoryList() {
        withContext(Dispatchers.IO) {
            val list = KHttp.client().getCategoryList()
            _categoryList.value = list
        }
    }
}
