package k.o.mumu.mylibrary.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import k.o.mumu.mylibrary.base.BaseApp

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/**
 * Shows a short toast. Callers on other threads (IO coroutines, push service) are posted to the
 * main looper, since a Toast needs a looper thread.
 */
fun toast(msg: String) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        Toast.makeText(BaseApp.app, msg, Toast.LENGTH_SHORT).show()
    } else {
        mainHandler.post { Toast.makeText(BaseApp.app, msg, Toast.LENGTH_SHORT).show() }
    }
}
