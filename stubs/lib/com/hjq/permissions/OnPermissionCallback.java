// Stand-in for XXPermissions' OnPermissionCallback: the result of a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** permissions: those granted; allGranted: whether every requested one was. */
    void onGranted(List<String> permissions, boolean allGranted);

    /** permissions: those denied; doNotAskAgain: whether any of them was denied for good. */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
