package k.o.mumu.mylibrary.base

import androidx.fragment.app.Fragment

/**
 * Base of the app's plain (non-leanback) fragments.
 */
open class BaseFragment : Fragment()
