/*
 * Renders a detail-screen row that hosts a DramasFragment next to a QR image. createRowViewHolder
 * inflates a row sized to the screen and wraps it in a DramasViewHolder. onBindRowViewHolder then
 * swaps a new DramasFragment into that holder's container. Once the fragment starts, it receives
 * the vod fields and the bound map of lists. The QR image is loaded on the host-supplied coroutine
 * scope.
 */
package k.o.mumu.tv.ui.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import androidx.leanback.widget.RowPresenter
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import k.o.mumu.mylibrary.data.NameUrl
import k.o.mumu.mylibrary.util.deviceWidth
import k.o.mumu.projectlib.util.QrImageUtil
import k.o.mumu.tv.R
import kotlinx.coroutines.launch

class DramasPresenter(private val context: Context,
                      val vodName:String,
                      val vodId:Int?,
                      val vodCover:String?,
                      private val fragmentManager: FragmentManager,
                      private val lifecycleScope: LifecycleCoroutineScope):RowPresenter() {
    /**
     * False turns off leanback's default dimming on selection, and onSelectLevelChanged is empty,
     * so selection leaves the row's look unchanged.
     */
    override fun isUsingDefaultSelectEffect(): Boolean = false

    override fun createRowViewHolder(parent: ViewGroup): ViewHolder {
        // A null header presenter means these rows are drawn without a header.
        headerPresenter = null
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_detail_row_3, parent, false)
        val paddingLeftAndRight=context.resources.getDimension(R.dimen.detail_padding)
        // Row spans the device width minus the detail padding on both sides
        val px=(deviceWidth()-paddingLeftAndRight*2).toInt()
        view.layoutParams = LinearLayout.LayoutParams(px,ViewGroup.LayoutParams.WRAP_CONTENT)
        return DramasViewHolder(view)
    }

    override fun onBindRowViewHolder(vh: ViewHolder?, item: Any?) {
        // A holder of another type, or an item that is not a HashMap, is skipped without error.
        if (vh is DramasViewHolder && item is HashMap<*, *>) {
            // Each bind replaces whatever fragment already sits in the container.
            // commitAllowingStateLoss lets the commit run even after state is saved, though such a
            // change may then be lost.
            fragmentManager.beginTransaction().replace(vh.fragmentContainer.id, DramasFragment().apply {
                // Inside apply, lifecycleScope is the new DramasFragment's own, so the data is pushed
                // once that fragment is STARTED, after its onCreate has built the adapter.
                lifecycleScope.launchWhenStarted {
                    setDramasData(vodName,item as HashMap<String, ArrayList<NameUrl>>,vodId,vodCover)
                }
            }, "dramas").commitAllowingStateLoss()
            // This is the presenter's host scope, not the fragment's, because the apply block has
            // ended.
            lifecycleScope.launch {
                QrImageUtil.showAndDownQrImage(vh.qrImgView, "1")
            }
        }

    }
    override fun onSelectLevelChanged(vh: ViewHolder?) {}
    override fun onUnbindRowViewHolder(vh: ViewHolder) {
        super.onUnbindRowViewHolder(vh)
    }
}
