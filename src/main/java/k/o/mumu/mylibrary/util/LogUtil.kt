package k.o.mumu.mylibrary.util

import android.util.Log

private const val TAG = "mumu"

fun log(msg: String) {
    Log.d(TAG, msg)
}

fun loge(msg: String) {
    Log.e(TAG, msg)
}
