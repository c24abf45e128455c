/*
 * Sets up the movies screen. onCreate inflates ActivityMoviesBinding and makes its root the
 * content view, so binding can be used only after that call.
 */
package k.o.mumu.tv.ui.category

import android.os.Bundle
import android.view.LayoutInflater
import k.o.mumu.mylibrary.base.BaseActivity
import k.o.mumu.tv.databinding.ActivityMoviesBinding

class MoviesActivity : BaseActivity() {
    private lateinit var binding: ActivityMoviesBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMoviesBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
    }
}
