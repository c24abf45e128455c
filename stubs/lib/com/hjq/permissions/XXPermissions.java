// Stand-in for the XXPermissions library: checks runtime permissions and requests the missing ones from the user.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class XXPermissions {
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    /** Skips checking that the manifest declares the permissions (this stand-in never checks it). */
    public XXPermissions unchecked() {
        return this;
    }

    public XXPermissions permission(List<String> permissions) {
        for (String permission : permissions) {
            if (!this.permissions.contains(permission)) {
                this.permissions.add(permission);
            }
        }
        return this;
    }

    /** Calls back at once when all are granted; otherwise asks the user and calls back with the answer. */
    public void request(OnPermissionCallback callback) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || permissions.isEmpty()) {
            return;
        }
        List<String> denied = deniedOf(activity, permissions);
        if (denied.isEmpty()) {
            if (callback != null) callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        if (activity instanceof ComponentActivity) {
            // the answer comes back through the activity's result registry
            AtomicReference<ActivityResultLauncher<String[]>> launcher = new AtomicReference<>();
            launcher.set(((ComponentActivity) activity).getActivityResultRegistry().register(
                    "XXPermissions#" + System.identityHashCode(this),
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    result -> {
                        launcher.get().unregister();
                        deliver(activity, permissions, callback);
                    }));
            launcher.get().launch(permissions.toArray(new String[0]));
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = new ArrayList<>(permissions);
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction()
                .add(fragment, RequestFragment.TAG + System.identityHashCode(fragment))
                .commitAllowingStateLoss();
    }

    /** Opens this app's page in the system settings, where the user can grant what was denied for good. */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /** Sorts the permissions by their state now and calls back: granted ones, then denied ones. */
    private static void deliver(Activity activity, List<String> permissions, OnPermissionCallback callback) {
        if (callback == null) {
            return;
        }
        List<String> denied = deniedOf(activity, permissions);
        List<String> granted = new ArrayList<>(permissions);
        granted.removeAll(denied);
        boolean doNotAskAgain = false;
        for (String permission : denied) {
            // denied with no rationale to show: the user chose not to be asked again
            doNotAskAgain |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, doNotAskAgain);
        }
    }

    private static List<String> deniedOf(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /** For activities without a result registry: a headless fragment that asks and hands the answer on. */
    @SuppressWarnings("deprecation")
    public static final class RequestFragment extends Fragment {
        static final String TAG = "XXPermissions.request";
        private static final int REQUEST_CODE = 0x3A;
        List<String> permissions;
        OnPermissionCallback callback;
        private boolean requested;

        @Override
        public void onResume() {
            super.onResume();
            if (requested) {
                return;
            }
            requested = true;
            if (permissions == null) {
                // recreated by the system after the caller was gone: nothing to answer
                detach();
                return;
            }
            requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            Activity activity = getActivity();
            detach();
            if (activity != null) {
                deliver(activity, permissions, callback);
            }
        }

        private void detach() {
            FragmentManager manager = getFragmentManager();
            if (manager != null) {
                manager.beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
