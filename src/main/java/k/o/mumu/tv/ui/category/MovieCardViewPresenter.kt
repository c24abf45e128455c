/*
 * Leanback presenter that builds fixed-size poster cards for a grid and fills them from either a
 * MovieItem or a WatchHistoryItem. Card width is worked out once from the constructor's parent
 * width, gap and column count, and every created view is sized from it. Binding picks title,
 * subtitle, cover URL and score by item type, scales the title font by its length, loads the cover
 * and wires clicks to the listener. The listener must be set before cards are bound.
 */
package k.o.mumu.tv.ui.category

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.leanback.widget.Presenter

import k.o.mumu.mylibrary.data.MovieItem
import k.o.mumu.mylibrary.data.WatchHistoryItem
import k.o.mumu.mylibrary.util.dp2Px
import k.o.mumu.mylibrary.util.gone
import k.o.mumu.mylibrary.util.load
import k.o.mumu.mylibrary.util.show
import k.o.mumu.tv.R
import k.o.mumu.tv.util.buildMovieImageUrl

class MovieCardViewPresenter(
    private val context: Context,
    private val parentWidth: Int,
    private val widthMargin: Int,
    private val columns: Int
) : Presenter() {

    /*** 卡片宽度 */
    private var width = ((parentWidth - (widthMargin * (columns - 1)) - dp2Px(48)) / columns).toFloat()

    /*** 点击事件 */
    private var mOnItemViewClickedListener: OnMovieItemClick? = null


    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_movie, parent, false)
        val layoutParams = view.layoutParams
        layoutParams.width = width.toInt()
        // Keeps a 90:133 poster ratio, so a 220 px card gets 325 px after truncation.
        layoutParams.height = (width * 133 / 90).toInt()
        view.layoutParams = layoutParams
        return MovieItemViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        if (viewHolder is MovieItemViewHolder) {
            // Items of any other type leave these empty, so the card shows blank text and the
            // default cover, with no score badge.
            var title = ""
            var content = ""
            var cover = ""
            var score = ""
            if (item is MovieItem) {
                title = item.vod_name
                cover = buildMovieImageUrl(item.vod_pic)
                score = item.vod_douban_score
                // Recently watched cards show remarks and class, with a smaller title above 9
                // characters and 12sp content.
                if (item.fromRecently) {
                    content = item.vod_remarks + " " + item.vod_class
                    if (title.length >= 10) {
                        viewHolder.titleView.setTextSize(
                            TypedValue.COMPLEX_UNIT_SP,
                            12f
                        )
                    } else {
                        viewHolder.titleView.setTextSize(
                            TypedValue.COMPLEX_UNIT_SP,
                            14f
                        )
                    }
                    viewHolder.contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                } else {
                    // The title shrinks 2sp per step as it grows: 16+ characters give 10sp, 14–15
                    // give 12sp, 12–13 give 14sp, 10–11 give 16sp, shorter give 18sp.
                    content = item.vod_year + " " + item.vod_area + " " + item.vod_remarks
                    if (title.length >= 16) {
                        viewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                    } else if (title.length >= 14) {
                        viewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                    } else if (title.length >= 12) {
                        viewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    } else if (title.length >= 10) {
                        viewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                    } else {
                        viewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                    }
                }
            } else if (item is WatchHistoryItem) {
                title = item.vodName
                content = "上次看到${item.dramaName}"
                cover = buildMovieImageUrl(item.cover)
                if (title.length >= 10) {
                    viewHolder.titleView.setTextSize(
                        TypedValue.COMPLEX_UNIT_SP,
                        12f
                    )
                } else {
                    viewHolder.titleView.setTextSize(
                        TypedValue.COMPLEX_UNIT_SP,
                        14f
                    )
                }
                viewHolder.contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            }

            viewHolder.titleView.text = title
            viewHolder.contentView.text = content
            load(
                viewHolder.coverView,
                cover,
                R.drawable.ic_default_movie,
            )
            // 判断无需隐藏, 有就显示
            if (score.isNotEmpty() && score != "0.0") {
                viewHolder.doubanView.text = score
                viewHolder.doubanView.show()
            } else {
                viewHolder.doubanView.gone()
            }
            // 设置点击事件
            if (mOnItemViewClickedListener != null) {
                // The handler captures the item of this bind, so a recycled holder reports its
                // newest item.
                setOnClickListener(viewHolder) {
                    if (mOnItemViewClickedListener != null) {
                        mOnItemViewClickedListener?.onMovieItemClick(viewHolder.coverView, item!!)
                    }
                }
            }

        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
        if (viewHolder is MovieItemViewHolder) {
            // Drops the holder's card reference when the card leaves the grid.
            viewHolder.cardView = null
        }
    }

    /**
     * 设置item的点击事件
     * @param listener 点击事件监听器
     */
    fun setOnItemViewClickedListener(listener: OnMovieItemClick?) {
        // Affects only cards bound after this call, since binding checks the listener before
        // attaching a click handler.
        mOnItemViewClickedListener = listener
    }

}
