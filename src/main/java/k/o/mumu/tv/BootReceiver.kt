/*
 * Handles the boot-completed broadcast: for a matching action it checks the active network when a
 * context is given, then calls onReceiveBoot.
 */
package k.o.mumu.tv

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

import k.o.mumu.tv.util.onReceiveBoot

class BootReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent makes the safe call yield null, which never equals the action, so nothing
        // runs.
        if (intent?.action == Intent.ACTION_BOOT_COMPLETED) {
            // 在这里处理开机启动广播事件
            if (context != null) {
                isNetworkConnected(context)
            }
            onReceiveBoot()
        }
    }
    /**
     * Returns true only when the active network reports a Wi-Fi, cellular or ethernet transport;
     * no active network or no capabilities gives false.
     */
    private fun isNetworkConnected(context: Context): Boolean {
        val conn = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //适配android M
            val network = conn.activeNetwork ?: return false
            val networkCapabilities = conn.getNetworkCapabilities(network) ?: return false
            return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        } else {
            // Before API 23 the NetworkInfo path is used, and a null info counts as not connected.
            val networkInfo = conn.activeNetworkInfo
            return networkInfo?.isConnected ?: false
        }
    }
}
