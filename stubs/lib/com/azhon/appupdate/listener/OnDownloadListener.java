// Stand-in for azhon appupdate 3.x OnDownloadListener: the download's progress callbacks, called on the main thread.
package com.azhon.appupdate.listener;

import java.io.File;

public interface OnDownloadListener {
    void start();

    /** max: total bytes (-1 when the server sends no length); progress: bytes received so far. */
    void downloading(int max, int progress);

    void done(File apk);

    void cancel();

    void error(Exception e);

    /** Back pressed on the download dialog. */
    void onKeyBack();
}
