package k.o.mumu.mylibrary.util

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide

/**
 * Loads img into this view with Glide; defaultImg shows while loading and when the load fails.
 */
fun ImageView.load(img: String?, @DrawableRes defaultImg: Int) {
    Glide.with(this)
        .load(img)
        .placeholder(defaultImg)
        .error(defaultImg)
        .into(this)
}

@JvmName("loadInto")
fun load(imageView: ImageView, url: String?, @DrawableRes defaultImg: Int) {
    imageView.load(url, defaultImg)
}
