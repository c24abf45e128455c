/*
 * A Leanback presenter that inflates item_channel rows wrapped in TVSearchViewHolder and binds
 * each TVItem's name into the row's text. Both colors are resolved from the parent's context each
 * time a holder is created.
 */
package k.o.mumu.tv.ui.search

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.leanback.widget.Presenter
import k.o.mumu.mylibrary.data.TVItem
import k.o.mumu.tv.R
import kotlin.properties.Delegates

class TVSearchListPresenter : Presenter() {
    /**
     * notNull delegates throw if either color is read before onCreateViewHolder first assigns it.
     */
    private var sSelectedBackgroundColor by Delegates.notNull<Int>()
    private var sDefaultBackgroundColor by Delegates.notNull<Int>()

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        sDefaultBackgroundColor = ContextCompat.getColor(parent.context, R.color.white)
        sSelectedBackgroundColor = ContextCompat.getColor(parent.context, R.color.accent)
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_channel, parent, false)
        return TVSearchViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        if (viewHolder !is TVSearchViewHolder) return
        // Any item that is not a TVItem throws ClassCastException here, while other holder types
        // return above.
        item as TVItem
        viewHolder.textView.text = item.name
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
    }

    private fun updateCardBackgroundColor(view: TextView, selected: Boolean) {
        val color = if (selected) sSelectedBackgroundColor else sDefaultBackgroundColor
        view.setTextColor(color)
    }
}
