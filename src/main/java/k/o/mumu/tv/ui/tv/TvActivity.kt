/*
 * Hosts the TV screen and turns remote key presses into messages sent with postMsg. Most routing
 * depends on whether the channel menu fragment is hidden. onStart finds that fragment among the
 * player container's child fragments, so a missing menu leaves menuFragment null. onStart also
 * shows a one-time toast for the default IPTV source.
 */
package k.o.mumu.tv.ui.tv

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater

import k.o.mumu.mylibrary.base.BaseActivity
import k.o.mumu.mylibrary.util.postMsg
import k.o.mumu.mylibrary.util.toast
import k.o.mumu.projectlib.storage.Cache
import k.o.mumu.tv.R
import k.o.mumu.tv.databinding.ActivityTvBinding

class TvActivity : BaseActivity() {

    private var menuFragment: ChannelMenuFragment? = null

    lateinit var binding: ActivityTvBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTvBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
    }

    override fun onStart() {
        super.onStart()
        val fragment = supportFragmentManager.findFragmentById(R.id.tv_player_container)
        // The lookup gives null if either the container fragment or the nested menu is missing.
        menuFragment =
            fragment?.childFragmentManager?.findFragmentById(R.id.channel_menu_fragment) as ChannelMenuFragment?

        if (Cache.isDefaultIPTVSource() && Cache.isFirstUseIPTV()) {
            toast("当前默认播放源，自定义源请去设置里修改")
            // The flag is saved right after the toast, so later isFirstUseIPTV checks can skip it.
            Cache.saveNotFirstUseIPTV()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when(keyCode){
            KeyEvent.KEYCODE_BACK->{
                // `!= false` treats a null menu like a hidden one, so back goes to the default
                // handling. Only a visible menu takes the back key.
                if (menuFragment?.isHidden != false){
                    return super.onKeyDown(keyCode, event)
                }else{
                    postMsg(OnKeyDownEvent4Menu(KeyEvent.KEYCODE_BACK))
                    return true
                }
            }
            KeyEvent.KEYCODE_MENU->{
                postMsg(OnKeyDownEvent4Menu(KeyEvent.KEYCODE_MENU))
                return true
            }
            KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER->{
                // ENTER opens the menu by posting a MENU code. It does not return true, so the key
                // also reaches super.onKeyDown. A null menu posts nothing.
                if (menuFragment?.isHidden == true){
                    postMsg(OnKeyDownEvent4Menu(KeyEvent.KEYCODE_MENU))
                }
            }
            KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT->{
                if (menuFragment?.isHidden == true){
                    postMsg(OnKeyDownEvent4Player(keyCode))
                    return true
                }
            }
            // Both keys are posted as DPAD_UP, so receivers handle one code. With the menu shown
            // they fall through to super.onKeyDown.
            KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_CHANNEL_UP->{
                if (menuFragment?.isHidden == true){
                    postMsg(OnKeyDownEvent4Menu(KeyEvent.KEYCODE_DPAD_UP))
                    return true
                }
            }
            KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_CHANNEL_DOWN->{
                if (menuFragment?.isHidden == true){
                    postMsg(OnKeyDownEvent4Menu(KeyEvent.KEYCODE_DPAD_DOWN))
                    return true
                }
            }
        }
        // Keys not consumed above, including ENTER, end up here.
        return super.onKeyDown(keyCode, event)
    }
}
