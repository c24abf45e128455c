/*
 * Shows a dialog with a QR image that cannot be dismissed at first, and closes it when a push
 * event with the ads-dismiss action arrives over EventBus. onStart starts the QR load, registers
 * for events and schedules cancelability after a delay. onStop unregisters, so events reach the
 * dialog only while it is started.
 */
package k.o.mumu.tv.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import k.o.mumu.mylibrary.data.PushAction
import k.o.mumu.mylibrary.data.PushMsgEvent
import k.o.mumu.mylibrary.util.log
import k.o.mumu.mylibrary.util.toast
import k.o.mumu.projectlib.util.QrImageUtil
import k.o.mumu.tv.databinding.DialogAdsBinding
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AdsDialog : DialogFragment() {

    /**
     * Time in milliseconds before back or outside taps can cancel the dialog, here five seconds.
     */
    private val delayCloseTime = 5000L

    private lateinit var binding: DialogAdsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog starts uncancelable, and the delayed post in onStart lifts this.
        setCancelable(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogAdsBinding.inflate(inflater)
        return binding.root
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(pushMsgEvent: PushMsgEvent) {
        log("AdsDialog onEvent $pushMsgEvent")
        // Events with any other action are only logged and otherwise ignored.
        if (pushMsgEvent.action == PushAction.PUSH_ACTION_ADS_DISMISS) {
            toast("扫码成功")
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()

        // The QR loader gets the same action constant that onEvent checks for.
        lifecycleScope.launch { QrImageUtil.showAndDownQrImage(binding.qrImg, PushAction.PUSH_ACTION_ADS_DISMISS) }
        // The isRegistered check stops a second register call from throwing when the dialog
        // restarts.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        // Posted on the root view, so each onStart schedules its own timer.
        binding.root.postDelayed({ setCancelable(true) }, delayCloseTime)
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

}
