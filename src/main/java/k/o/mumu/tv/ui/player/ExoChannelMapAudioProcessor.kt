/*
 * Caps 16-bit PCM audio at maxAudioChannel channels by keeping only the first maxAudioChannel
 * channels of every frame. onConfigure decides whether the processor is active and builds a
 * pending channel map, onFlush makes that map current, and queueInput copies the chosen samples
 * through it. maxAudioChannel is shared companion state that is read only when onConfigure runs.
 */
package k.o.mumu.tv.ui.player

import android.annotation.SuppressLint
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.audio.AudioProcessor.AudioFormat
import com.google.android.exoplayer2.audio.BaseAudioProcessor
import com.google.android.exoplayer2.util.Assertions
import java.nio.ByteBuffer

class ExoChannelMapAudioProcessor : BaseAudioProcessor() {
    private var outputChannels: IntArray? = null
    private var pendingOutputChannels: IntArray? = null
    override fun onConfigure(inputAudioFormat: AudioFormat): AudioFormat {
        // A non-positive cap, such as the default -2, returns NOT_SET and leaves the processor
        // inactive.
        if (maxAudioChannel <= 0) return AudioFormat.NOT_SET
        if (inputAudioFormat.channelCount <= maxAudioChannel) return AudioFormat.NOT_SET
        if (inputAudioFormat.encoding != C.ENCODING_PCM_16BIT) {
            return AudioFormat.NOT_SET
        }

        // Input has more channels than the cap here, so the map is always 0 to maxAudioChannel-1;
        // for example, 6 input channels with a cap of 5 give [0,1,2,3,4].
        pendingOutputChannels = IntArray(maxAudioChannel)
        val c = inputAudioFormat.channelCount
        for (i in 0 until c) {
            if (i >= pendingOutputChannels!!.size) break
            pendingOutputChannels!![i] = i
        }
        return AudioFormat(inputAudioFormat.sampleRate, pendingOutputChannels!!.size, C.ENCODING_PCM_16BIT)
    }

    @SuppressLint("UnsafeConfirmAudioProcessor")
    override fun queueInput(inputBuffer: ByteBuffer) {
        // Throws unless a flush has happened after a configure that returned an active format.
        val outputChannels = Assertions.checkNotNull(outputChannels)
        val position = inputBuffer.position()
        val limit = inputBuffer.limit()
        // With 6 channels of 16-bit input, bytesPerFrame is 12, so 1200 bytes make 100 frames and
        // 100 × 10 = 1000 output bytes.
        val frameCount = (limit - position) / inputAudioFormat.bytesPerFrame
        val outputSize = frameCount * outputAudioFormat.bytesPerFrame
        val buffer = replaceOutputBuffer(outputSize)
        var offset = position
        while (offset < limit) {
            for (channelIndex in outputChannels) {
                // Each sample is two bytes, so channel i of a frame starts at offset + 2*i.
                buffer.putShort(inputBuffer.getShort(offset + 2 * channelIndex))
            }
            offset += inputAudioFormat.bytesPerFrame
        }
        // Marks all the input as consumed.
        inputBuffer.position(limit)
        buffer.flip()
    }

    override fun onFlush() {
        // The new map takes effect only at flush, so onConfigure must be followed by a flush
        // before queueInput.
        outputChannels = pendingOutputChannels
    }

    override fun onReset() {
        outputChannels = null
        pendingOutputChannels = null
    }

    companion object {
        val defaultMaxAudioChannel = -2
        val customAudioChannel = 5
        var maxAudioChannel = defaultMaxAudioChannel
    }
}
