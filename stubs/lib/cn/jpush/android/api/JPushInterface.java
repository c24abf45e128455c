// Stand-in for the JPush SDK's JPushInterface: init gives this install a registration id, kept on disk.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static volatile String registrationId;

    /** Registers this install on first call; later calls keep the same id. */
    public static synchronized void init(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString(KEY_REGISTRATION_ID, null);
        if (id == null || id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_REGISTRATION_ID, id).commit();
        }
        registrationId = id;
    }

    /** The id given by init (in this or an earlier run), or "" if init was never called. */
    public static String getRegistrationID(Context context) {
        String id = registrationId;
        if (id == null && context != null) {
            id = prefs(context).getString(KEY_REGISTRATION_ID, null);
            registrationId = id;
        }
        return id == null ? "" : id;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
