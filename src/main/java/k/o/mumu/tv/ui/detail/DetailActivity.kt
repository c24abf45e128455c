/*
 * Shows the detail screen's layout and fills its background with a blurred, centre-cropped copy of
 * the image named in the launching intent.
 */
package k.o.mumu.tv.ui.detail

import android.os.Bundle
import android.view.LayoutInflater
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import k.o.mumu.mylibrary.base.BaseActivity
import k.o.mumu.mylibrary.image.CenterCropBlurTransformation
import k.o.mumu.projectlib.util.checkPermission
import k.o.mumu.tv.databinding.ActivityDetailBinding
import k.o.mumu.tv.util.buildMovieImageUrl

class DetailActivity : BaseActivity() {
    /**
     * Keys for intent extras and a transition name shared with code that opens this screen.
     */
    companion object {
        const val key_image_url = "key_image_url"
        const val key_movie_item = "key_movie_item"
        const val key_history_item = "key_history_item"
        const val TRANSITION_NAME = "t_for_transition"
    }

    private lateinit var binding: ActivityDetailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDetailBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        // Runs before the background image load begins.
        checkPermission(this)

        // A missing extra becomes an empty string, which is still passed through
        // buildMovieImageUrl to Glide.
        val imageUrl = intent?.getStringExtra(key_image_url) ?: ""
        Glide.with(this).load(buildMovieImageUrl(imageUrl))
            .apply(RequestOptions.bitmapTransform(CenterCropBlurTransformation(25, 15)))
            .into(binding.backgroundContainer)
    }
}
