/*
 * Callback for a clicked movie item and its image view.
 */
package k.o.mumu.tv.ui.category

import android.widget.ImageView

interface OnMovieItemClick {
    fun onMovieItemClick(imageView: ImageView, item: Any)
}
