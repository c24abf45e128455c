// Stand-in for azhon appupdate 3.x UpdateConfiguration: the download's settings and its listener.
package com.azhon.appupdate.config;

import com.azhon.appupdate.listener.OnDownloadListener;

public class UpdateConfiguration {
    private boolean forcedUpgrade;
    private boolean autoDown;
    private boolean jumpInstallPage = true;
    private OnDownloadListener onDownloadListener;

    /** A forced upgrade's dialog can't be dismissed; back goes to the listener's onKeyBack. */
    public UpdateConfiguration setForcedUpgrade(boolean forcedUpgrade) {
        this.forcedUpgrade = forcedUpgrade;
        return this;
    }

    public boolean isForcedUpgrade() {
        return forcedUpgrade;
    }

    /** Stored: download() always starts at once here. */
    public UpdateConfiguration setAutoDown(boolean autoDown) {
        this.autoDown = autoDown;
        return this;
    }

    /** Whether the system's install page opens once the file is down. */
    public UpdateConfiguration setJumpInstallPage(boolean jumpInstallPage) {
        this.jumpInstallPage = jumpInstallPage;
        return this;
    }

    public boolean isJumpInstallPage() {
        return jumpInstallPage;
    }

    public UpdateConfiguration setOnDownloadListener(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
        return this;
    }

    public OnDownloadListener getOnDownloadListener() {
        return onDownloadListener;
    }
}
