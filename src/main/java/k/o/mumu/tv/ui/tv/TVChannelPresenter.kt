/*
 * Inflates item_tv_channel rows for the channel grid and writes each TVItem's name into the
 * holder's TextView. Unbinding does nothing.
 */
package k.o.mumu.tv.ui.tv

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.leanback.widget.Presenter

import k.o.mumu.mylibrary.data.TVItem
import k.o.mumu.tv.R

class TVChannelPresenter(private val context: Context) : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return TVChannelViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tv_channel,parent,false))
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        // Any other item or holder type leaves the row's text as it was.
        if (item is TVItem && viewHolder is TVChannelViewHolder){
            viewHolder.textView.text = item.name
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
    }

}
