package k.o.mumu.mylibrary.base

import androidx.fragment.app.FragmentActivity

/**
 * Base of the app's screens: a FragmentActivity, so screens host androidx fragments and use
 * supportFragmentManager and viewModels.
 */
open class BaseActivity : FragmentActivity()
