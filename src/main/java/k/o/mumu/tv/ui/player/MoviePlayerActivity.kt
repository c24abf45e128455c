/*
 * Hosts the player screen. It finds the fragment in player_container as an OnKeyDownListener and
 * records a hit for the movie id from the intent. Key presses go to that fragment first, and the
 * activity's default handling runs only when the fragment returns false or is absent.
 */
package k.o.mumu.tv.ui.player

import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import k.o.mumu.mylibrary.base.BaseActivity
import k.o.mumu.mylibrary.util.log
import k.o.mumu.projectlib.viewmodel.HitsViewModel
import k.o.mumu.tv.R

class MoviePlayerActivity : BaseActivity() {
    private val viewModel: HitsViewModel by viewModels()

    private var onKeyDownListener:OnKeyDownListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_movie_player)
        // This is null when the container holds no fragment; a fragment that does not implement
        // the interface makes the cast throw.
        onKeyDownListener = supportFragmentManager.findFragmentById(R.id.player_container) as OnKeyDownListener?
        val movieId = intent?.getIntExtra(ExoPlayerFragment.key_movie_id,-1)?:-1
        // Ids of 0 or below, including the -1 used for a missing extra, record no hit.
        if (movieId > 0){
            // addHit runs once the activity reaches the started state.
            lifecycleScope.launchWhenStarted {
                viewModel.addHit(movieId)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        log("onkey $keyCode activity")
        if (onKeyDownListener?.onKeyDown(keyCode) == true){
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
