/*
 * Asks through XXPermissions for read and write access to external storage and only responds with
 * toasts. A partial grant or a plain denial shows a notice, and a permanent denial also opens the
 * permission settings page. Nothing is returned, so the caller never learns the outcome.
 */
package k.o.mumu.projectlib.util

import android.Manifest
import android.app.Activity
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import k.o.mumu.mylibrary.util.toast

fun checkPermission(activity: Activity){
    val permissions = arrayListOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    XXPermissions.with(activity)
        .unchecked()
        .permission(permissions)
        .request(object: OnPermissionCallback {

        override fun onGranted(permissions: List<String>, allGranted: Boolean) {
            // A full grant does nothing. A partial grant only shows the notice.
            if (!allGranted) {
                toast("需要存储权限写入播放缓存")
                return
            }
        }

        override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
            if (doNotAskAgain) {
                toast("请给存储权限！！！需要存储权限写入播放缓存")
                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                XXPermissions.startPermissionActivity(activity, permissions)
            } else {
                toast("需要存储权限写入播放缓存")
            }
        }
    })
}
