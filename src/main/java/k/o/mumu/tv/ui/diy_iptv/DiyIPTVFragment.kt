/*
 * Lets the user set a custom M3U IPTV source by pushing a URL to the device. It shows a QR image
 * tagged with action "1" and listens on EventBus for push events with that action. It checks and
 * saves the URL in Cache, then opens the TV activity and finishes the host once Cache returns the
 * same URL. A button resets the source to the default. Registration starts in onStart and ends
 * only in onDestroy.
 */
package k.o.mumu.tv.ui.diy_iptv

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import k.o.mumu.mylibrary.data.PushMsgEvent
import k.o.mumu.mylibrary.util.log
import k.o.mumu.mylibrary.util.toast
import k.o.mumu.projectlib.storage.Cache
import k.o.mumu.projectlib.util.QrImageUtil
import k.o.mumu.tv.databinding.FragmentDiyIptvBinding
import k.o.mumu.tv.util.Navigator
import k.o.mumu.tv.util.onDiyIPTV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.net.URL

class DiyIPTVFragment : Fragment() {

    lateinit var viewBinding: FragmentDiyIptvBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentDiyIptvBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loaded on the IO dispatcher and keyed by action "1", which onEvent matches.
        lifecycleScope.launch(Dispatchers.IO) {
            QrImageUtil.showAndDownQrImage(viewBinding.qrImage, "1")
        }
        initView()
    }

    private fun initView() {
        // Only a custom source replaces the layout's own tip text.
        if (!Cache.isDefaultIPTVSource()) {
            viewBinding.line3Tip.text = "当前源是：${Cache.getM3UTvChannelUrl()}"
        }

        viewBinding.btnClearIptv.setOnClickListener {
            // Saving an empty string is how the source is reset. The next line writes the default
            // address text directly rather than reading it from Cache.
            Cache.saveM3UIPTVSource("")
            viewBinding.line3Tip.text = "当前源是：https://iptv-org.github.io/iptv/index.country.m3u"
            viewBinding.line4Tip.text = "已重置为默认源"
            toast("已重置为默认源")
        }
    }

    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here, not in onStop, means events keep arriving while the fragment is
        // stopped but not yet destroyed.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(pushMsgEvent: PushMsgEvent) {
        log("DiyIPTVFragment onEvent $pushMsgEvent")
        if (pushMsgEvent.action == "1") {
            // The text is trimmed first, so surrounding spaces do not fail the prefix check or
            // become part of the saved URL.
            val url = pushMsgEvent.msg.trim()
            // The prefix check accepts both http and https. Any other text shows the format error
            // and saves nothing.
            if (url.startsWith("http")) {
                try {
                    // Validates the format; throws on a malformed URL
                    URL(url)
                    Cache.saveM3UIPTVSource(url)
                    viewBinding.line3Tip.text = "当前源是：$url"
                    // Cache is read back, and only a match applies the source, shows success,
                    // opens the TV activity and finishes this one. Otherwise only the tip text
                    // changes.
                    if (Cache.getM3UTvChannelUrl() == url) {
                        onDiyIPTV(url)
                        toast("设定成功")
                        Navigator.jump2TvActivity(requireActivity())
                        requireActivity().finish()
                    }
                } catch (e: Exception) {
                    viewBinding.line4Tip.text = "url格式错误，请检查后发送：$url"
                }
            } else {
                viewBinding.line4Tip.text = "url格式错误，请检查后发送：$url"
            }
        }
    }

}
