package k.o.mumu.mylibrary.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import cn.jpush.android.api.JPushInterface
import com.tencent.mmkv.MMKV

/**
 * The Application named in the manifest. [app] is the running instance; [topActivity] is the
 * activity last brought to the front, cleared when that activity is destroyed.
 */
open class BaseApp : Application() {
    companion object {
        lateinit var app: BaseApp
            private set
    }

    var topActivity: Activity? = null
        private set

    override fun onCreate() {
        super.onCreate()
        app = this
        // Storage is read by the first screen, so it must be ready before any activity starts.
        MMKV.initialize(this)
        // The push registration id gates the home QR dialog and is embedded in every QR image.
        JPushInterface.init(this)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                topActivity = activity
            }

            override fun onActivityStarted(activity: Activity) {}

            override fun onActivityResumed(activity: Activity) {
                topActivity = activity
            }

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                if (topActivity === activity) {
                    topActivity = null
                }
            }
        })
    }
}
