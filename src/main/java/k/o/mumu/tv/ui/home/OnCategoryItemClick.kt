/*
 * Callback that receives the Category clicked in the home category row.
 */
package k.o.mumu.tv.ui.home

import k.o.mumu.mylibrary.data.Category

interface OnCategoryItemClick {
    fun onCategoryItemClick(item: Category)
}
