/*
 * Holds a category tile's cover and name views, looked up once so each bind can fill them
 * directly.
 */
package k.o.mumu.tv.ui.home

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import k.o.mumu.tv.R

class CategoryViewHolder(view: View) : Presenter.ViewHolder(view) {

    val imageView = view.findViewById<ImageView>(R.id.cover_iv)
    val textView= view.findViewById<TextView>(R.id.name_tv)
}
