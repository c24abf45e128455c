package k.o.mumu.tv.util

import com.umeng.analytics.MobclickAgent
import k.o.mumu.mylibrary.base.BaseApp

object AnalyticsEvent {

    fun onEvent(eventName: String, params: HashMap<String, String>) {
        MobclickAgent.onEvent(BaseApp.app.topActivity ?: BaseApp.app, eventName, params)
    }

    fun onEvent(eventName: String) {
        MobclickAgent.onEvent(BaseApp.app.topActivity ?: BaseApp.app, eventName)
    }
}
