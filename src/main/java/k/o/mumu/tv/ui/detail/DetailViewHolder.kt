/*
 * Caches the detail row's cover image and text views, each looked up once by id when the holder is
 * created, and exposes them as non-null properties for DetailPresenter to fill.
 */
package k.o.mumu.tv.ui.detail

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.RowPresenter
import k.o.mumu.tv.R

internal class DetailViewHolder(view: View) : RowPresenter.ViewHolder(view) {
    /**
     * A lookup yields null if the layout lacks that id, and the failure shows only when the
     * matching getter is read, as a NullPointerException from !!.
     */
    private val _coverIV: ImageView? = view.findViewById(R.id.cover_iv)
    private val _titleView: TextView? = view.findViewById(R.id.title_view)
    private val _subTitleView: TextView? = view.findViewById(R.id.sub_title_view)
    private val _remarkView: TextView? = view.findViewById(R.id.remark_tv)
    private val _doubanView: TextView? = view.findViewById(R.id.douban_tv)
    private val _areaView: TextView? = view.findViewById(R.id.area_tv)
    private val _yearView: TextView? = view.findViewById(R.id.year_tv)
    private val _directorView: TextView? = view.findViewById(R.id.director_tv)
    private val _actorView: TextView? = view.findViewById(R.id.actor_tv)
    private val _descView: TextView? = view.findViewById(R.id.desc_tv)

    /**
     * Each getter asserts non-null on every read instead of storing a checked value.
     */
    val titleView: TextView
        get() = _titleView!!

    val remarkView: TextView
        get() = _remarkView!!

    val doubanView: TextView
        get() = _doubanView!!

    val yearView: TextView
        get() = _yearView!!

    val areaView: TextView
        get() = _areaView!!

    val subTitleView: TextView
        get() = _subTitleView!!

    val actorView: TextView
        get() = _actorView!!

    val directorView: TextView
        get() = _directorView!!

    val coverIV: ImageView
        get() = _coverIV!!

    val descView: TextView
        get() = _descView!!
}
