/*
 * Handles JPush service callbacks by logging connection state with the registration ID and
 * dispatching each custom message. The message text is parsed into a PushMsgEvent and routed by
 * its action. An ads-dismiss event sets the stored ads flag and is posted on EventBus, and a
 * coin-add event goes to CoinUtil. Any other payload whose msg contains Command_Coin sets the
 * stored coin count; the rest are posted on EventBus. Exceptions are printed and swallowed.
 */
package k.o.mumu.projectlib.push

import android.content.Context

import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.service.JPushMessageService

import k.o.mumu.mylibrary.data.PushAction
import k.o.mumu.mylibrary.data.PushMsgEvent
import k.o.mumu.mylibrary.util.log
import k.o.mumu.mylibrary.util.toObj
import k.o.mumu.projectlib.storage.Command_Coin
import k.o.mumu.projectlib.storage.saveCoin
import k.o.mumu.projectlib.storage.saveScanAds
import k.o.mumu.projectlib.util.CoinUtil

import org.greenrobot.eventbus.EventBus

class PushReceiver : JPushMessageService() {
    override fun onConnected(context: Context?, connected: Boolean) {
        super.onConnected(context, connected)
        log("push onConnected $connected rid: ${JPushInterface.getRegistrationID(context)}")
    }

    override fun onMessage(context: Context?, cmdMessage: CustomMessage?) {
        super.onMessage(context, cmdMessage)
        log("push onMessage $cmdMessage")
        if (cmdMessage != null && cmdMessage.message != null) {
            try {
                // Any exception from parsing or from the branches below lands in the outer catch
                // and is only printed, so the callback never fails.
                val obj = cmdMessage.message?.toObj(PushMsgEvent::class.java)
                when (obj?.action) {
                    PushAction.PUSH_ACTION_ADS_DISMISS -> {
                        saveScanAds()
                        EventBus.getDefault().post(obj)
                    }
                    PushAction.PUSH_ACTION_COIN_ADD -> {
                        CoinUtil.onReceiveCoinMsg(obj!!.msg)
                    }
                    else -> {
                        val msg = obj?.msg
                        if (msg != null && msg.contains(Command_Coin)) {
                            try {
                                // Every Command_Coin occurrence is removed before parsing, so
                                // "koX_25" saves 25 and "koX_abc" saves nothing. saveCoin
                                // overwrites the balance rather than adding to it.
                                msg.replace(Command_Coin, "").toIntOrNull()?.run {
                                    saveCoin(this)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            EventBus.getDefault().post(obj)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
