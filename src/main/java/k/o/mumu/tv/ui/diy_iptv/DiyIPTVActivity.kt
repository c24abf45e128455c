/*
 * An activity that only sets its layout when it is created.
 */
package k.o.mumu.tv.ui.diy_iptv

import android.os.Bundle
import k.o.mumu.mylibrary.base.BaseActivity
import k.o.mumu.tv.R

class DiyIPTVActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_diy_iptv)
    }
}
