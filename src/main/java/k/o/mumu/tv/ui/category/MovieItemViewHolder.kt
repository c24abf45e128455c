/*
 * Holds one movie card's views, found by id in the card layout. coverView is the view handed to
 * the detail navigation when the card is clicked.
 */
package k.o.mumu.tv.ui.category

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import k.o.mumu.tv.R

class MovieItemViewHolder(view: View) : Presenter.ViewHolder(view) {
    var cardView: View? = view
    var coverView: ImageView

    init {
        coverView = view.findViewById(R.id.cover_iv)
    }

    val doubanView = view.findViewById<TextView>(R.id.douban_tv)
    val titleView = view.findViewById<TextView>(R.id.title_tv)
    val contentView = view.findViewById<TextView>(R.id.content_tv)
}
