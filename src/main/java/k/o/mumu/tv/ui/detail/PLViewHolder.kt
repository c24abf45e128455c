package k.o.mumu.tv.ui.detail

import android.view.View
import android.widget.TextView
import androidx.leanback.widget.Presenter

/**
 * Holds one episode name; the item_play_list layout's root is the TextView itself.
 */
class PLViewHolder(view: View) : Presenter.ViewHolder(view) {
    val textView: TextView = view as TextView
}
