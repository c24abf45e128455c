/*
 * Looks up the row's QR image view and fragment container once, so DramasPresenter can bind into
 * them.
 */
package k.o.mumu.tv.ui.detail

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentContainerView
import androidx.leanback.widget.RowPresenter
import k.o.mumu.tv.R

class DramasViewHolder(view: View) : RowPresenter.ViewHolder(view) {
    val qrImgView: ImageView = view.findViewById(R.id.qr_img)
    val fragmentContainer:FragmentContainerView=view.findViewById(R.id.drama_container)
}
