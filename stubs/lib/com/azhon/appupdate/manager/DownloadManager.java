// Stand-in for azhon appupdate 3.x DownloadManager: downloads the APK at apkUrl into downloadPath/apkName, with a progress dialog.
package com.azhon.appupdate.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManager {
    private static DownloadManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context appContext;
    private WeakReference<Context> contextRef;
    private String apkUrl;
    private String apkName;
    private String apkDescription;
    private int apkVersionCode;
    private int smallIcon;
    private String downloadPath;
    private UpdateConfiguration configuration = new UpdateConfiguration();
    private volatile Download running;
    private AlertDialog dialog;

    private DownloadManager() {
    }

    /** The one manager, now bound to this context (an activity gets the progress dialog). */
    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager();
        }
        instance.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        instance.contextRef = new WeakReference<>(context);
        return instance;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    /** Stored for the notification, which this stand-in doesn't show. */
    public DownloadManager setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public DownloadManager setConfiguration(UpdateConfiguration configuration) {
        this.configuration = configuration != null ? configuration : new UpdateConfiguration();
        return this;
    }

    /** Stored; the caller already compared it with the installed version. */
    public DownloadManager setApkVersionCode(int apkVersionCode) {
        this.apkVersionCode = apkVersionCode;
        return this;
    }

    /** Shown in the progress dialog. */
    public DownloadManager setApkDescription(String apkDescription) {
        this.apkDescription = apkDescription;
        return this;
    }

    /** The folder downloads go to, ending with a separator so a file name can be appended. */
    public String getDownloadPath() {
        if (downloadPath == null) {
            File dir = appContext.getExternalCacheDir();
            if (dir == null) {
                dir = appContext.getCacheDir();
            }
            downloadPath = dir.getAbsolutePath() + File.separator;
        }
        return downloadPath;
    }

    /** Starts fetching apkUrl on a background thread; a call while one runs is ignored. */
    public synchronized void download() {
        if (running != null) {
            return;
        }
        OnDownloadListener listener = configuration.getOnDownloadListener();
        if (apkUrl == null || apkUrl.isEmpty() || apkName == null || apkName.isEmpty()) {
            post(() -> {
                if (listener != null) listener.error(new IllegalArgumentException("apkUrl and apkName must be set"));
            });
            return;
        }
        File dir = new File(getDownloadPath());
        Download download = new Download(apkUrl, new File(dir, apkName), listener, configuration.isJumpInstallPage());
        running = download;
        showDialog(listener);
        if (listener != null) {
            listener.start();
        }
        // The download runs on a plain thread here and shows no notification, unlike the library,
        // which runs it in its own service.
        download.start();
    }

    /** Stops the running download; its partial file is deleted and the listener's cancel() called. */
    public void cancel() {
        Download download = running;
        if (download != null) {
            download.cancelled = true;
        }
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    private void showDialog(OnDownloadListener listener) {
        Context context = contextRef != null ? contextRef.get() : null;
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(progressText(0, 0))
                .setCancelable(!configuration.isForcedUpgrade())
                .setOnKeyListener((d, keyCode, event) -> {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && listener != null) {
                        listener.onKeyBack();
                    }
                    return false;
                });
        if (!configuration.isForcedUpgrade()) {
            builder.setOnCancelListener(d -> cancel());
        }
        dialog = builder.show();
    }

    private String progressText(int max, int progress) {
        String percent = max > 0 ? (int) (progress * 100L / max) + "%" : (progress / 1024) + " KB";
        return apkDescription == null || apkDescription.isEmpty() ? percent : apkDescription + "\n\n" + percent;
    }

    private void dismissDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (RuntimeException ignored) {
                // the activity that showed it is gone
            }
            dialog = null;
        }
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The library gives the installer a content URI from its FileProvider, but this stub
        // passes a plain file URI.
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            appContext.startActivity(intent);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private final class Download extends Thread {
        private final String url;
        private final File file;
        private final OnDownloadListener listener;
        private final boolean jumpInstallPage;
        volatile boolean cancelled;

        Download(String url, File file, OnDownloadListener listener, boolean jumpInstallPage) {
            super("apk-download");
            this.url = url;
            this.file = file;
            this.listener = listener;
            this.jumpInstallPage = jumpInstallPage;
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            try {
                File dir = file.getParentFile();
                if (dir != null && !dir.exists() && !dir.mkdirs()) {
                    throw new IOException("cannot create " + dir);
                }
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setInstanceFollowRedirects(true);
                connection.setConnectTimeout(30_000);
                connection.setReadTimeout(30_000);
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + code + " for " + url);
                }
                long length = connection.getContentLengthLong();
                int max = length > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) length;
                int progress = 0;
                long lastReport = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[16 * 1024];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (cancelled) {
                            break;
                        }
                        out.write(buffer, 0, n);
                        progress += n;
                        long now = System.currentTimeMillis();
                        if (now - lastReport >= 200) {
                            lastReport = now;
                            reportProgress(max, progress);
                        }
                    }
                }
                if (cancelled) {
                    file.delete();
                    finish(() -> {
                        if (listener != null) listener.cancel();
                    });
                    return;
                }
                reportProgress(max < 0 ? progress : max, progress);
                finish(() -> {
                    if (listener != null) listener.done(file);
                    if (jumpInstallPage) install(file);
                });
            } catch (Exception e) {
                file.delete();
                finish(() -> {
                    if (listener != null) listener.error(e);
                });
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private void reportProgress(int max, int progress) {
            post(() -> {
                if (dialog != null) dialog.setMessage(progressText(max, progress));
                if (listener != null) listener.downloading(max, progress);
            });
        }

        /** Marks the manager free, then runs the last callback on the main thread. */
        private void finish(Runnable last) {
            post(() -> {
                if (running == this) running = null;
                dismissDialog();
                last.run();
            });
        }
    }
}
