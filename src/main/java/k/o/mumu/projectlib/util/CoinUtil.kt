/*
 * Keeps a coin balance through the storage functions getCoin and saveCoin. Incoming coin messages
 * add to the balance and playback charges take from it. Each change made here posts a
 * CoinChangedEvent on EventBus. The public onReceiveCoinMsg(String) checks the daily limit, logs
 * an analytics event, parses the text and hands the number to the private Int overload. The three
 * methods that change the balance are @Synchronized on the object, so their read-then-save steps
 * cannot interleave.
 */
package k.o.mumu.projectlib.util

import com.umeng.analytics.MobclickAgent
import k.o.mumu.mylibrary.base.BaseApp
import k.o.mumu.mylibrary.data.CoinChangedEvent
import k.o.mumu.mylibrary.util.MemoryCache
import k.o.mumu.mylibrary.util.toast
import k.o.mumu.projectlib.storage.canGotCoin
import k.o.mumu.projectlib.storage.getCoin
import k.o.mumu.projectlib.storage.saveCoin
import org.greenrobot.eventbus.EventBus

object CoinUtil {
    var COIN_COUNT_PER_PLAY_TV_COST = 1 // 播放tv节目需要花费的金币
    var COIN_COUNT_PER_PLAY_COST = 3 // 播放一个点播节目需要花费的金币
    const val COIN_NAME = "金币" // 金币名称

    // 接受金币消息
    fun onReceiveCoinMsg(msg:String?){
        // Read once, so the analytics flag and the early return use the same answer.
        val canGotCoin = canGotCoin()
        BaseApp.app.topActivity?.let{
            MobclickAgent.onEvent(it, "receive_coin", hashMapOf("less_max" to canGotCoin.toString()))
        }
        if(!canGotCoin){
            // The message falls back to 10 when no config is cached.
            toast("当天获取金币次数已超限（每日${MemoryCache.splashConfig?.coinConfig?.maxGotCoinTimes?:10}次）")
            return
        }
        try {
            // A null message gives 0, which posts an event but leaves the balance unchanged.
            // Non-numeric text throws, the exception is caught below, and nothing is credited.
            val count = msg?.toInt() ?:0
            onReceiveCoinMsg(count)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    @Synchronized
    fun costTVCoin(){
        val remainCoin = getCoin() - COIN_COUNT_PER_PLAY_TV_COST
        // Clamped at 0, so this charge never fails: with a balance of 0 and a cost of 1,
        // remainCoin is -1 and 0 is saved.
        saveCoin(if(remainCoin >= 0) remainCoin else 0 )
        EventBus.getDefault().post(CoinChangedEvent(""))
    }

    @Synchronized
    fun costCoin(count:Int):Boolean{
        val remainCoin = getCoin() - count
        // Refuses instead of clamping. With a balance of 2 and a count of 3, remainCoin is -1, so
        // it returns false and nothing is saved or posted.
        if(remainCoin < 0){
            return false
        }else{
            saveCoin(remainCoin)
            EventBus.getDefault().post(CoinChangedEvent(""))
            return true
        }
    }



    // 接受到客户端发送了获得金币的消息
    @Synchronized
    private fun onReceiveCoinMsg(coin:Int){
        try {
            // A negative coin lowers the balance with no floor and shows no toast.
            if(coin != 0){
                val oldCoin = getCoin()
                val remainCoin = oldCoin + coin
                saveCoin(remainCoin)
            }
            if(coin > 0) {
                toast("获得 $coin 枚$COIN_NAME")
            }
            EventBus.getDefault().post(CoinChangedEvent(""))
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

}
