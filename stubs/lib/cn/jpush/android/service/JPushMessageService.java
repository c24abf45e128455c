// Stand-in for the JPush SDK's JPushMessageService: the push service base class whose callbacks receive connection state and messages.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;

public class JPushMessageService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        onConnected(this, !JPushInterface.getRegistrationID(this).isEmpty());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onConnected(Context context, boolean connected) {
    }

    public void onMessage(Context context, CustomMessage message) {
    }
}
