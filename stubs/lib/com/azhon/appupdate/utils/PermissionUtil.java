// Stand-in for azhon appupdate 3.x PermissionUtil: checks storage permission and asks for it when missing.
package com.azhon.appupdate.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class PermissionUtil {
    private static final int REQUEST_CODE = 0x1024;

    private PermissionUtil() {
    }

    /** True when storage can be written; otherwise asks for the permission and returns false. */
    public static boolean checkStoragePermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
        return false;
    }
}
