/*
 * Caches the history and coin TextViews of the inflated row so that binding needs no view lookups.
 */
package k.o.mumu.tv.ui.detail

import android.view.View
import android.widget.TextView
import androidx.leanback.widget.RowPresenter
import k.o.mumu.tv.R

class HistoryCoinViewHolder(view: View) : RowPresenter.ViewHolder(view) {

    val history_tv: TextView = view.findViewById<TextView>(R.id.history_tv)
    val coin_tv: TextView = view.findViewById<TextView>(R.id.coin_tv)
}
