/*
 * Renders one playable item as a text cell in a horizontal row, showing its name.
 */
package k.o.mumu.tv.ui.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import k.o.mumu.mylibrary.data.NameUrl
import k.o.mumu.mylibrary.util.dp2Px
import k.o.mumu.tv.R

class DramaItemPresenter() : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup?): PLViewHolder  {
        val textView = LayoutInflater.from(parent?.context).inflate(R.layout.item_play_list, parent, false)
        // Gives every cell a minimum width of 68 dp, however short the name.
        textView.minimumWidth = dp2Px(68f).toInt()
        return PLViewHolder(textView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        // Other holder or item types are left as they are.
        if (viewHolder is PLViewHolder && item is NameUrl) {
            viewHolder.textView.setTextColor(viewHolder.textView.resources.getColor(R.color.channel_text))
            viewHolder.textView.text = item.name
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?, payloads: MutableList<Any?>?) {
        // The tag is the item's position in payloads, or -1 when the item is absent or payloads is
        // null; super then forwards to the two-argument bind.
        viewHolder?.view?.tag = payloads?.indexOf(item) ?: -1
        super.onBindViewHolder(viewHolder, item, payloads)
    }

    /**
     * Nothing is released on unbind.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {

    }

}
