package k.o.mumu.mylibrary.util

import org.greenrobot.eventbus.EventBus

fun postMsg(event: Any) {
    EventBus.getDefault().post(event)
}

fun postMsgSticky(event: Any) {
    EventBus.getDefault().postSticky(event)
}
