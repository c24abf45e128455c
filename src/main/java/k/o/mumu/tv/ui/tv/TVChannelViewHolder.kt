/*
 * Wraps a channel row view and looks up its name TextView once, at construction.
 */
package k.o.mumu.tv.ui.tv

import android.view.View
import android.widget.TextView

import androidx.leanback.widget.Presenter

import k.o.mumu.tv.R

class TVChannelViewHolder(view: View) : Presenter.ViewHolder(view) {

    var textView: TextView = view.findViewById(R.id.name)

}
