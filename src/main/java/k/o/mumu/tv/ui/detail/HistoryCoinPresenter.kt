/*
 * Shows a row with two text values, history and coin, taken from a HistoryCoin item.
 * createRowViewHolder inflates the row at screen width minus the padding on both sides and wraps
 * it in a HistoryCoinViewHolder. onBindRowViewHolder then fills that holder's TextViews. Selection
 * changes nothing on screen, because the default effect is off and onSelectLevelChanged is empty.
 */
package k.o.mumu.tv.ui.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.leanback.widget.RowPresenter
import k.o.mumu.mylibrary.data.HistoryCoin
import k.o.mumu.mylibrary.util.deviceWidth
import k.o.mumu.tv.R

class HistoryCoinPresenter(private val context: Context):RowPresenter() {
    override fun isUsingDefaultSelectEffect(): Boolean = false

    override fun createRowViewHolder(parent: ViewGroup): ViewHolder {
        // Drops the row header so only the inflated layout shows.
        headerPresenter = null
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_detail_row_2, parent, false)
        val paddingLeftAndRight=context.resources.getDimension(R.dimen.detail_padding)
        // Row spans the device width minus the detail padding on both sides
        val px=(deviceWidth()-paddingLeftAndRight*2).toInt()
        view.layoutParams = LinearLayout.LayoutParams(px,ViewGroup.LayoutParams.WRAP_CONTENT)
        return HistoryCoinViewHolder(view)
    }

    override fun onSelectLevelChanged(vh: ViewHolder?) {}
    override fun onUnbindRowViewHolder(vh: ViewHolder) {
        super.onUnbindRowViewHolder(vh)
    }

    override fun onBindRowViewHolder(vh: ViewHolder?, item: Any?) {
        // For any other item or holder type the texts stay as they were, so a reused holder keeps
        // its previous values.
        if (vh is HistoryCoinViewHolder && item is HistoryCoin) {
            vh.history_tv.text = item.history
            vh.coin_tv.text=item.coin
        }

    }

}
