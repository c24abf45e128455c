// Stand-in for Tencent MMKV (its native library can't load on the JVM): a key-value store kept in SharedPreferences.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.io.File;
import java.lang.reflect.Field;

/**
 * Unlike MMKV, this class implements neither SharedPreferences nor its Editor.
 */
public class MMKV {
    public static final int MULTI_PROCESS_MODE = 2;

    private static final String DEFAULT_ID = "mmkv.default";
    private static Context appContext;
    private static MMKV defaultInstance;

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** Must be called once (in the Application) before any store is opened; returns the folder the data lives in. */
    public static String initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        defaultInstance = null;
        // MMKV returns its own root folder under the app's files directory; this returns the app's
        // shared_prefs folder instead.
        return new File(appContext.getFilesDir().getParentFile(), "shared_prefs").getAbsolutePath();
    }

    /** The default store; the mode and key are taken as given (one process, values kept in plain form). */
    public static synchronized MMKV defaultMMKV(int mode, String cryptKey) {
        if (appContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        if (defaultInstance == null) {
            defaultInstance = new MMKV(appContext.getSharedPreferences(DEFAULT_ID, Context.MODE_PRIVATE));
        }
        return defaultInstance;
    }

    public boolean encode(String key, int value) {
        // Each write is a synchronous commit to a preferences file and returns whether it
        // succeeded, whereas MMKV writes into a memory-mapped file.
        return prefs.edit().putInt(key, value).commit();
    }

    public boolean encode(String key, long value) {
        return prefs.edit().putLong(key, value).commit();
    }

    public boolean encode(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, String value) {
        if (value == null) {
            return prefs.edit().remove(key).commit();
        }
        return prefs.edit().putString(key, value).commit();
    }

    public boolean encode(String key, Parcelable value) {
        if (value == null) {
            return prefs.edit().remove(key).commit();
        }
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            String data = Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP);
            return prefs.edit().putString(key, data).commit();
        } finally {
            parcel.recycle();
        }
    }

    public int decodeInt(String key) {
        return decodeInt(key, 0);
    }

    public int decodeInt(String key, int defaultValue) {
        try {
            return prefs.getInt(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public long decodeLong(String key) {
        return decodeLong(key, 0L);
    }

    public long decodeLong(String key, long defaultValue) {
        try {
            return prefs.getLong(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public boolean decodeBool(String key) {
        return decodeBool(key, false);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        try {
            return prefs.getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        try {
            return prefs.getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    /** Rebuilds a value stored by encode(key, Parcelable) through the class's CREATOR; null if absent or unreadable. */
    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        String data = decodeString(key);
        if (data == null || tClass == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            byte[] bytes = Base64.decode(data, Base64.NO_WRAP);
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            Field field;
            try {
                field = tClass.getField("CREATOR");
            } catch (NoSuchFieldException e) {
                field = tClass.getDeclaredField("CREATOR");
                field.setAccessible(true);
            }
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) field.get(null);
            return creator.createFromParcel(parcel);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            parcel.recycle();
        }
    }

    public void remove(String key) {
        prefs.edit().remove(key).commit();
    }
}
