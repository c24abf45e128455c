/*
 * Shows a mini program QR code for an action in an ImageView, fetching it from the server once and
 * caching it in app-private storage. The cache file name joins the action, the mini program id and
 * the push registration id, so each combination is fetched only while no file exists for it. On a
 * miss, an access token is fetched, a scene string carrying the id and action is posted, the reply
 * is checked to be an image, then written and loaded with Glide on the main thread.
 */
package k.o.mumu.projectlib.util

import android.content.Context
import android.widget.ImageView
import cn.jpush.android.api.JPushInterface
import com.bumptech.glide.Glide
import k.o.mumu.mylibrary.base.BaseApp
import k.o.mumu.mylibrary.util.log
import k.o.mumu.mylibrary.util.toast
import k.o.mumu.projectlib.http.KHttp
import k.o.mumu.projectlib.storage.getMPAppId
import k.o.mumu.tv.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.IOException

object QrImageUtil {

    /**
     * Read again on each access; a null registration id becomes empty, which the method takes as
     * not yet registered.
     */
    private val jPushId: String get() = JPushInterface.getRegistrationID(BaseApp.app) ?: ""

    suspend fun showAndDownQrImage(imageView: ImageView?, action: String?) {
        // Push is initialised from the view's application context so a later call may find an id;
        // nothing is shown on this call.
        if (jPushId.isEmpty()) {
            imageView?.context?.applicationContext?.let { context ->
                JPushInterface.init(context)
            }
            toast("关联小程序失败，生成二维码错误，请重新打开软件")
            return
        }
        val channelId = jPushId//渠道id
        // cached QR image file name: action + mini program id + channel id
        val imageFileName = action + getMPAppId() + channelId + ".jpeg"
        val file = BaseApp.app.getFileStreamPath(imageFileName)
        // An existing file skips the network entirely; its age and content are never checked.
        if (!file.exists()) {
            log("showAndDownQrImage 需要获取二维码 channelId: $channelId")
            withContext(Dispatchers.IO) {
                try {
                    // A new token is requested on every cache miss, before the QR request.
                    val accessToken = KHttp.client().getAccessToken().access_token
                    val body =
                        RequestBody.create(
                            MediaType.parse("text/plain"),
                            "{\"scene\":\"cid=" + channelId + "&action=" + action + "\"}"
                        )
                    val url =
                        BaseApp.app.getString(R.string.server_url) + "wxa/getwxacodeunlimit?access_token=$accessToken"
                    val response = KHttp.client().getQrImage(url, body)
                    // An error (an expired token, say) is answered as JSON instead of an image and
                    // is not stored under the cache name.
                    if (response.contentType()?.type() != "image") throw IOException(response.string())
                    BaseApp.app.openFileOutput(imageFileName, Context.MODE_PRIVATE).use { fos ->
                        fos.write(response.bytes())
                        fos.flush()
                    }
                    // Runs after use has closed the stream, so Glide reads the complete file.
                    imageView?.run {
                        withContext(Dispatchers.Main){
                            Glide.with(this@run).load(file).into(this@run)
                        }
                    }
                } catch (e: Exception) {
                    // A partly written file would otherwise be reused as the QR image.
                    BaseApp.app.deleteFile(imageFileName)
                    toast("生成二维码错误，请重新打开软件")
                    e.printStackTrace()
                }
            }

        } else {
            // The cached path also switches to Main, since Glide's into must run on the main
            // thread.
            withContext(Dispatchers.Main){
                imageView?.run {
                    Glide.with(this@run).load(file).into(this@run)
                }
            }
            log("showAndDownQrImage 取缓存的二维码 channelId: $channelId")
        }
    }

}
