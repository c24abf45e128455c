package k.o.mumu.mylibrary.image

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Centre-crops the image to the target's aspect ratio at 1/sampling of its size, then blurs it
 * with a box blur of the given radius (three passes, close to a Gaussian). The view scales the
 * small result back up.
 */
class CenterCropBlurTransformation(private val radius: Int, private val sampling: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val step = sampling.coerceAtLeast(1)
        val width = (outWidth / step).coerceAtLeast(1)
        val height = (outHeight / step).coerceAtLeast(1)
        // centerCrop may hand back toTransform itself, so its pixels are copied and never changed.
        val cropped = TransformationUtils.centerCrop(pool, toTransform, width, height)
        val pixels = IntArray(width * height)
        cropped.getPixels(pixels, 0, width, 0, 0, width, height)
        if (cropped !== toTransform) {
            pool.put(cropped)
        }
        repeat(3) {
            boxBlur(pixels, width, height, radius, true)
            boxBlur(pixels, width, height, radius, false)
        }
        val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
        result.setPixels(pixels, 0, width, 0, 0, width, height)
        return result
    }

    /**
     * One box blur pass along rows (horizontal) or columns, edges clamped, with a running sum per
     * channel.
     */
    private fun boxBlur(pixels: IntArray, width: Int, height: Int, r: Int, horizontal: Boolean) {
        if (r < 1) return
        val length = if (horizontal) width else height
        val lines = if (horizontal) height else width
        val stride = if (horizontal) 1 else width
        val line = IntArray(length)
        val window = 2 * r + 1
        for (l in 0 until lines) {
            val start = if (horizontal) l * width else l
            for (i in 0 until length) {
                line[i] = pixels[start + i * stride]
            }
            var a = 0
            var red = 0
            var g = 0
            var b = 0
            for (k in -r..r) {
                val p = line[k.coerceIn(0, length - 1)]
                a += p ushr 24
                red += (p shr 16) and 0xff
                g += (p shr 8) and 0xff
                b += p and 0xff
            }
            for (i in 0 until length) {
                pixels[start + i * stride] =
                    ((a / window) shl 24) or ((red / window) shl 16) or ((g / window) shl 8) or (b / window)
                val out = line[(i - r).coerceIn(0, length - 1)]
                val into = line[(i + r + 1).coerceIn(0, length - 1)]
                a += (into ushr 24) - (out ushr 24)
                red += ((into shr 16) and 0xff) - ((out shr 16) and 0xff)
                g += ((into shr 8) and 0xff) - ((out shr 8) and 0xff)
                b += (into and 0xff) - (out and 0xff)
            }
        }
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$ID$radius$sampling".toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean =
        other is CenterCropBlurTransformation && other.radius == radius && other.sampling == sampling

    override fun hashCode(): Int = ID.hashCode() + radius * 1000 + sampling * 10

    override fun toString(): String = "CenterCropBlurTransformation(radius=$radius, sampling=$sampling)"

    companion object {
        private const val ID = "k.o.mumu.mylibrary.image.CenterCropBlurTransformation"
    }
}
