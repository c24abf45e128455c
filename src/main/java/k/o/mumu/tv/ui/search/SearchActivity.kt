/*
 * Shows the search screen by inflating activity_search. The companion holds three string type
 * constants, none of which is read here.
 */
package k.o.mumu.tv.ui.search

import android.os.Bundle
import k.o.mumu.mylibrary.base.BaseActivity
import k.o.mumu.tv.R

class SearchActivity : BaseActivity() {
    companion object {
        const val TYPE_MOVIE = "MOVIE"
        const val TYPE_TV = "TV"
        const val TYPE_KEY = "KEY"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
    }
}
