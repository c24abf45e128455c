package k.o.mumu.mylibrary.util

import android.view.View

fun View.show() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

@JvmName("showView")
fun show(view: View) {
    view.show()
}
