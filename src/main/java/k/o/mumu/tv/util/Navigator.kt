/*
 * Starts the app's screens from a FragmentActivity. Each method builds an explicit Intent for one
 * target activity, puts that screen's extras under key constants declared on the target class or
 * its fragment, and starts it. The two detail-screen methods also run a shared-element transition
 * from the given ImageView. They differ only in the key the item is stored under and the field
 * that supplies the image url.
 */
package k.o.mumu.tv.util

import android.content.Intent
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.FragmentActivity
import k.o.mumu.mylibrary.data.MovieItem
import k.o.mumu.mylibrary.data.NameUrl
import k.o.mumu.mylibrary.data.WatchHistoryItem
import k.o.mumu.tv.ui.category.MoviesActivity
import k.o.mumu.tv.ui.category.MoviesFragment
import k.o.mumu.tv.ui.detail.DetailActivity
import k.o.mumu.tv.ui.diy_iptv.DiyIPTVActivity
import k.o.mumu.tv.ui.home.MainActivity
import k.o.mumu.tv.ui.live_tv.LiveTVActivity
import k.o.mumu.tv.ui.live_tv.TBSX5Activity
import k.o.mumu.tv.ui.player.ExoPlayerFragment
import k.o.mumu.tv.ui.player.MoviePlayerActivity
import k.o.mumu.tv.ui.search.SearchActivity
import k.o.mumu.tv.ui.tv.TvActivity

object Navigator {

    fun jump2CategoryActivity(activity: FragmentActivity, typeId: Int, typeName: String) {
        val it = Intent(activity, MoviesActivity::class.java)
        // The extras use key constants from MoviesFragment, even though MoviesActivity is the
        // class that is started.
        it.putExtra(MoviesFragment.PARAM_TYPE_ID, typeId)
        it.putExtra(MoviesFragment.PARAM_TYPE_NAME, typeName)
        activity.startActivity(it)
    }

    fun jump2TvActivity(activity: FragmentActivity) {
        activity.startActivity(Intent(activity, TvActivity::class.java))
    }

    fun jump2DetailActivity(activity: FragmentActivity, imageView: ImageView, movieItem: MovieItem) {
        // The tapped image is paired with DetailActivity.TRANSITION_NAME. The resulting options
        // bundle must go to startActivity for the image to animate into the detail screen, and the
        // view there has to use the same transition name.
        val bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(
            activity,
            imageView, DetailActivity.TRANSITION_NAME
        ).toBundle()
        // This builds the intent from activity.baseContext, while the other methods use the
        // activity itself.
        val intent = Intent(activity.baseContext, DetailActivity::class.java)
        // The item goes into the intent as an extra, so MovieItem must be Parcelable or
        // Serializable. The picture url is also passed on its own under key_image_url.
        intent.putExtra(DetailActivity.key_movie_item, movieItem)
        intent.putExtra(DetailActivity.key_image_url, movieItem.vod_pic)
        activity.startActivity(intent, bundle)
    }

    fun jump2DetailActivity(activity: FragmentActivity, imageView: ImageView, movieItem: WatchHistoryItem) {
        val bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(
            activity,
            imageView, DetailActivity.TRANSITION_NAME
        ).toBundle()
        val intent = Intent(activity.baseContext, DetailActivity::class.java)
        // This follows the MovieItem overload, but the item is stored under key_history_item and
        // the image url comes from cover instead of vod_pic.
        intent.putExtra(DetailActivity.key_history_item, movieItem)
        intent.putExtra(DetailActivity.key_image_url, movieItem.cover)
        activity.startActivity(intent, bundle)
    }

    fun jump2PlayerActivity(
        activity: FragmentActivity,
        vodName: String,
        dramaList: ArrayList<NameUrl>?,
        itemIndex: Int?,
        vodId: Int?,
        vodCover: String?
    ) {
        val it = Intent(activity, MoviePlayerActivity::class.java)
        it.putExtra(ExoPlayerFragment.key_movie_name, vodName)
        // itemIndex and vodId are nullable Ints, so they resolve to the Serializable putExtra
        // overload. A null value is stored as a null extra instead of being left out.
        it.putExtra(ExoPlayerFragment.key_select_index, itemIndex)
        it.putExtra(ExoPlayerFragment.key_movie_id, vodId)
        it.putExtra(ExoPlayerFragment.key_movie_cover, vodCover)
        // dramaList may be null, and it is put as a parcelable array list, so NameUrl has to be
        // Parcelable.
        it.putParcelableArrayListExtra(ExoPlayerFragment.key_drama_list, dramaList)
        activity.startActivity(it)
    }

    fun jump2SearchActivity(activity: FragmentActivity, tag: String) {
        val intent = Intent(activity, SearchActivity::class.java)
        intent.putExtra(SearchActivity.TYPE_KEY, tag)
        activity.startActivity(intent)
    }

    fun jump2DiyIPTVActivity(activity: FragmentActivity) {
        activity.startActivity(Intent(activity, DiyIPTVActivity::class.java))
    }

    fun jump2MainActivity(activity: FragmentActivity) {
        activity.startActivity(Intent(activity, MainActivity::class.java))
    }

    fun jump2TBSCheckActivity(activity: FragmentActivity) {
        activity.startActivity(Intent(activity, TBSX5Activity::class.java))
    }

    fun jump2LiveTVActivity(activity: FragmentActivity) {
        activity.startActivity(Intent(activity, LiveTVActivity::class.java))
    }
}
