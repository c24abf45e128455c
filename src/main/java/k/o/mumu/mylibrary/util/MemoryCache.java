package k.o.mumu.mylibrary.util;

import k.o.mumu.mylibrary.data.SplashConfig;

/**
 * Values shared between screens while the app runs: the server config fetched at start and a flag
 * telling home that the watch history changed.
 */
public final class MemoryCache {
    public static SplashConfig splashConfig;
    public static boolean historyChanged;

    private MemoryCache() {
    }

    public static SplashConfig getSplashConfig() {
        return splashConfig;
    }

    public static void setHistoryChanged(boolean changed) {
        historyChanged = changed;
    }
}
