/*
 * Plays a live TV channel with ExoPlayer, with one playlist entry for each play address of the
 * channel. A sticky EventBus TVItem event replaces the address list, starts playback and stores
 * the channel, while left and right key events step through the addresses. channelPlayUrls mirrors
 * the player's playlist and decides how playback errors are handled. With several addresses, an
 * error falls through to the next one; with a single address, the player is repositioned, retried
 * over http, or the channel menu is shown. The player is built in onViewCreated, reached later
 * only through the view, and released in onDestroy, and EventBus stays registered between onStart
 * and onStop.
 */
package k.o.mumu.tv.ui.tv

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.ResolvingDataSource

import k.o.mumu.mylibrary.base.BaseFragment
import k.o.mumu.mylibrary.data.TVItem
import k.o.mumu.mylibrary.util.postMsg
import k.o.mumu.mylibrary.util.toast
import k.o.mumu.mylibrary.util.loge
import k.o.mumu.projectlib.http.HEADERS
import k.o.mumu.projectlib.storage.save2Disk
import k.o.mumu.tv.databinding.FragmentTvPlayerBinding
import k.o.mumu.tv.util.onWatchIPTV

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TvPlayerFragment : BaseFragment(), Player.Listener {

    private lateinit var binding: FragmentTvPlayerBinding

    private var mInitialized = false

    /**
     * Kept in the same order as the player's playlist, so its size tells onPlayerError whether
     * there are other addresses; each new channel replaces it in full.
     */
    private val channelPlayUrls: ArrayList<String> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentTvPlayerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPlayer()
    }

    /**
     * 初始化播放器
     */
    private fun initPlayer() {
        // HEADERS is added to every DataSpec before it is opened, so manifest and segment requests
        // alike carry it.
        val dataSourceFactory = ResolvingDataSource.Factory(
            {
                DefaultDataSource.Factory(
                    requireContext()
                ).createDataSource()
            }
        ) {
            it.withAdditionalHeaders(
                HEADERS
            )
        }
        // Live streams aim to play 5000 ms behind the live edge.
        val mediaSourcesFactory = DefaultMediaSourceFactory(requireContext())
            .setDataSourceFactory(dataSourceFactory)
            .setLiveTargetOffsetMs(5000)

        // Forces MediaCodec asynchronous buffer queueing on, instead of leaving it to the
        // factory's default.
        val renderersFactory =
            object : DefaultRenderersFactory(requireContext()) {}
                .forceEnableMediaCodecAsynchronousQueueing()

        val exoPlayer: ExoPlayer = ExoPlayer.Builder(requireContext())
            .setRenderersFactory(renderersFactory)
            .setMediaSourceFactory(mediaSourcesFactory)
            .build()
        exoPlayer.addListener(this)
        // Each later prepare() starts playing as soon as the player is ready, with no separate
        // play() call.
        exoPlayer.playWhenReady = true

        // The view holds the only reference to the player, and the other methods reach it through
        // the view, so play() must not run before this line.
        binding.exoTvPlayer.player = exoPlayer
    }


    override fun onStart() {
        super.onStart()
        // The check stops a repeated onStart from registering twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * 接收到了频道菜单中的选中频道
     * 进行播放和保存
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TVItem) {
        // Because the subscription is sticky, the last posted channel is delivered again at each
        // registration in onStart; a null playUrls leaves both current playback and the saved
        // channel untouched.
        event.playUrls?.let {
            channelPlayUrls.clear()
            channelPlayUrls.addAll(it)

            play(channelPlayUrls)
            save2Disk(ChannelMenuFragment.key_last_watch_channel, event)
            loge("历史频道保存 ${event.name}")
            onWatchIPTV(event.name)
        }
    }

    /**
     * 切换选台
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: OnKeyDownEvent4Player) {
        // Other key codes are ignored.
        when (event.keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                switchPlayUrl(false)
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                switchPlayUrl(true)
            }
        }
    }

    private fun play(urls: ArrayList<String>) {
        val mediaItems: MutableList<MediaItem> = ArrayList()
        urls.forEach { mediaItems.add(createMediaItem(it)) }
        // setMediaItems replaces the whole playlist and starts at its first address.
        binding.exoTvPlayer.player!!.setMediaItems(mediaItems)

        // For a live stream, the default position is the configured live offset rather than the
        // start of the stream.
        binding.exoTvPlayer.player!!.seekToDefaultPosition()
        binding.exoTvPlayer.player!!.prepare()
    }

    private fun stopPlay() {
        binding.exoTvPlayer.player?.stop()
    }

    private fun releasePlayer() {
        binding.exoTvPlayer.player?.release()
        mInitialized = false
    }

    private fun createMediaItem(url: String): MediaItem {
        // Only the catch-up limit of the live configuration is set, so the other live parameters
        // stay at the player's defaults.
        return MediaItem.Builder()
            .setUri(url)
            .setLiveConfiguration(
                MediaItem.LiveConfiguration.Builder()
                    // 最大加速到1.02
                    .setMaxPlaybackSpeed(1.02f)
                    .build()
            ).build()
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)

        if (playbackState == Player.STATE_READY && !mInitialized) {
            mInitialized = true
        }
    }

    /**
     * 切换到上一个或下一个播放地址
     */
    private fun switchPlayUrl(isNext: Boolean) {
        // The list does not wrap around: with three addresses, RIGHT at index 2 and LEFT at index
        // 0 do nothing.
        if (isNext && binding.exoTvPlayer.player?.hasNextMediaItem() == true) {
            binding.exoTvPlayer.player?.seekToNextMediaItem()
        } else if (!isNext && binding.exoTvPlayer.player?.hasPreviousMediaItem() == true) {
            binding.exoTvPlayer.player?.seekToPreviousMediaItem()
        }
    }

    /**
     * With more than one address, any error moves to the next one and prepares it, since the player
     * is idle after an error; after the last one the menu is shown. The per-code handling below
     * runs only for a single address.
     */
    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        // With three addresses, an error on index 0 or 1 moves one step forward, while an error on
        // index 2 shows the menu and leaves the player idle.
        if (channelPlayUrls.size > 1) {
            if (binding.exoTvPlayer.player?.hasNextMediaItem() == true) {
                switchPlayUrl(true)
                binding.exoTvPlayer.player?.prepare()
            } else {
                postMsg(EventShowChannelMenu())
            }
        } else {

            when (error.errorCode) {
                // 重新定位到默认位置后再准备
                PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW,
                PlaybackException.ERROR_CODE_IO_UNSPECIFIED -> {
                    binding.exoTvPlayer.player?.seekToDefaultPosition()
                    binding.exoTvPlayer.player?.prepare()
                }
                // 可尝试http解决
                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED -> {
                    // After the rewrite the list holds only the http address, so a later
                    // connection failure no longer passes this check and gets no handling.
                    if (channelPlayUrls.isNotEmpty() &&
                        channelPlayUrls[0].startsWith("https", true)
                    ) {
                        loge("播放错误 重试 $channelPlayUrls")

                        toast("播放失败,正在重试")
                        // Only the scheme at the start is rewritten, in any letter case.
                        val httpUrl = channelPlayUrls[0].replaceFirst(
                            "https", "http",
                            ignoreCase = true
                        )

                        channelPlayUrls.clear()
                        channelPlayUrls.add(httpUrl)

                        play(channelPlayUrls)
                        // The menu is posted right after the retry starts, without waiting for its
                        // result.
                        postMsg(EventShowChannelMenu())
                    }
                }

                else -> {
                    loge("播放错误 $channelPlayUrls")
                    postMsg(EventShowChannelMenu())
                }
            }
        }
    }

    override fun onDestroy() {
        // Releasing the player also resets mInitialized before the fragment finishes being
        // destroyed.
        releasePlayer()
        super.onDestroy()
    }
}
