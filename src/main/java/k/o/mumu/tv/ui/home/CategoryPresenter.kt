/*
 * Leanback presenter that inflates a category tile, loads its cover from the splash config's
 * category image prefix plus the item's type_id and ".webp", and shows type_name. Binding fills
 * views only when both the item is a Category and the holder is a CategoryViewHolder.
 */
package k.o.mumu.tv.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import k.o.mumu.mylibrary.data.Category
import k.o.mumu.mylibrary.util.MemoryCache
import k.o.mumu.mylibrary.util.load
import k.o.mumu.tv.R

class CategoryPresenter(private val context: Context) : Presenter() {

    var onCategoryItemClick: OnCategoryItemClick? = null

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_home_category, parent, false)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        if (item is Category && viewHolder is CategoryViewHolder) {
            viewHolder.imageView.load(
                img = "${MemoryCache.splashConfig?.categoryImgUrl}${item.type_id}.webp",
                defaultImg = R.drawable.default_cover
            )
            viewHolder.textView.text = item.type_name
            // The listener is read at bind time, so one assigned after tiles are bound reaches
            // them only once they are bound again.
            onCategoryItemClick?.let {
                viewHolder.view.setOnClickListener {
                    onCategoryItemClick!!.onCategoryItemClick(item)
                }
            }
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
    }
}
