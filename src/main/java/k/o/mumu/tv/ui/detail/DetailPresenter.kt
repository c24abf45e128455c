/*
 * Presents a single movie as a full-width leanback row with no header. createRowViewHolder sizes
 * the inflated layout to the screen minus side padding and wraps it in a DetailViewHolder.
 * onBindRowViewHolder copies MovieItem fields into that holder's views and hides the optional
 * ones. Selection effects are turned off, so the row looks the same when focused.
 */
package k.o.mumu.tv.ui.detail

import android.content.Context
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.leanback.widget.RowPresenter
import k.o.mumu.mylibrary.data.MovieItem
import k.o.mumu.mylibrary.util.deviceWidth
import k.o.mumu.mylibrary.util.load
import k.o.mumu.tv.R
import k.o.mumu.tv.util.buildMovieImageUrl

class DetailPresenter(private val context: Context): RowPresenter() {

    override fun createRowViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.fragment_detail_row_1, parent, false)

        //宽度为屏幕宽度减去两侧内边距
        val width = (deviceWidth() - context.resources.getDimension(R.dimen.detail_padding)*2).toInt()
        // For example, a 1920 px wide screen with 40 px padding gives a row 1840 px wide.
        view.layoutParams = LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A null header presenter means no row header is drawn above the detail.
        setHeaderPresenter(null)
        return DetailViewHolder(view)
    }

    override fun onBindRowViewHolder(viewHolder: ViewHolder, item: Any) {
        // Items that are not MovieItem, or holders of another type, leave the views untouched.
        if (item !is MovieItem) return
        if (viewHolder !is DetailViewHolder) return
        viewHolder.titleView.text = item.vod_name
        // Empty remarks fall back to vod_state.
        viewHolder.remarkView.text = if (item.vod_remarks.isNotEmpty()) { item.vod_remarks } else {item.vod_state }
        viewHolder.coverIV.load(buildMovieImageUrl(item.vod_pic), R.drawable.ic_default_movie)
        if (item.vod_sub.isNotEmpty()) {
            viewHolder.subTitleView.text = "别名：" + item.vod_sub
            viewHolder.subTitleView.visibility = View.VISIBLE
        } else {
            viewHolder.subTitleView.visibility = View.GONE
        }
        // Only the exact string "0.0" hides the score; an empty score still shows the label.
        if (item.vod_douban_score == "0.0") {
            viewHolder.doubanView.visibility = View.GONE
        } else {
            viewHolder.doubanView.text = "豆瓣：" + item.vod_douban_score + "分"
            viewHolder.doubanView.visibility = View.VISIBLE
        }
        viewHolder.areaView.text = item.vod_area
        viewHolder.yearView.text = item.vod_year
        viewHolder.directorView.text = item.vod_director
        viewHolder.actorView.text = "演员：${item.vod_actor}"
        viewHolder.descView.text = Html.fromHtml(item.vod_content)
        // The length also counts raw HTML markup, so 241 characters including tags already selects
        // the 14 sp size.
        if (item.vod_content.length > 240) {
            viewHolder.descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        } else {
            viewHolder.descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }
    }

    override fun onUnbindRowViewHolder(vh: ViewHolder) {
        super.onUnbindRowViewHolder(vh)
    }

    /**
     * Together with the empty onSelectLevelChanged, this keeps leanback from dimming the row when
     * focus changes.
     */
    override fun isUsingDefaultSelectEffect(): Boolean = false

    override fun onSelectLevelChanged(vh: ViewHolder) {}
}
