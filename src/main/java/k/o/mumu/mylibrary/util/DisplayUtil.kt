package k.o.mumu.mylibrary.util

import android.content.res.Configuration
import k.o.mumu.mylibrary.base.BaseApp

fun dp2Px(dp: Int): Int = (dp * BaseApp.app.resources.displayMetrics.density + 0.5f).toInt()

fun dp2Px(dp: Float): Float = dp * BaseApp.app.resources.displayMetrics.density

fun deviceWidth(): Int = BaseApp.app.resources.displayMetrics.widthPixels

/**
 * True when the device's UI mode is television.
 */
fun isInTvMode(): Boolean =
    (BaseApp.app.resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION
