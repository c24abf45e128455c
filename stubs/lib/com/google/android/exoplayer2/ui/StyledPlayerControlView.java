// Stand-in for ExoPlayer 2.19.1 ui StyledPlayerControlView: inflates a controller layout and drives its play/pause, times, time bar and settings button.
package com.google.android.exoplayer2.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.Util;

import java.util.Formatter;
import java.util.Locale;

@SuppressLint("ViewConstructor")
public class StyledPlayerControlView extends FrameLayout {

    /** Called when the settings button asks to change the audio channel count. */
    public interface AudioChannelCountChangeListener {
        void onAudioChannelCountChange();
    }

    private final ComponentListener componentListener = new ComponentListener();
    private final StringBuilder formatBuilder = new StringBuilder();
    private final Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
    private final Runnable updateProgressAction = this::updateProgress;
    private final Runnable hideAction = this::hide;

    @Nullable private final View playPauseButton;
    @Nullable private final TextView positionView;
    @Nullable private final TextView durationView;
    @Nullable private final View timeBar;
    @Nullable private final View settingsButton;
    @Nullable private final View rewindButton;
    @Nullable private final View fastForwardButton;

    @Nullable private Player player;
    @Nullable private AudioChannelCountChangeListener audioChannelCountChangeListener;
    private int showTimeoutMs = 5000;
    private boolean showIndefinitely;
    private boolean scrubbing;

    /** Inflates controllerLayoutId into this view; timeBarAttrs style the time bar that replaces exo_progress_placeholder. */
    StyledPlayerControlView(Context context, @Nullable AttributeSet timeBarAttrs, int controllerLayoutId) {
        super(context);
        LayoutInflater.from(context).inflate(controllerLayoutId, this);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);

        View progress = findViewById(R.id.exo_progress);
        View placeholder = findViewById(R.id.exo_progress_placeholder);
        if (progress instanceof TimeBar) {
            timeBar = progress;
        } else if (placeholder != null) {
            DefaultTimeBar bar = new DefaultTimeBar(context, null, 0, timeBarAttrs, R.style.ExoStyledControls_TimeBar);
            bar.setId(R.id.exo_progress);
            bar.setLayoutParams(placeholder.getLayoutParams());
            ViewGroup parent = (ViewGroup) placeholder.getParent();
            int index = parent.indexOfChild(placeholder);
            parent.removeView(placeholder);
            parent.addView(bar, index);
            timeBar = bar;
        } else {
            timeBar = null;
        }
        if (timeBar != null) {
            ((TimeBar) timeBar).addListener(componentListener);
        }

        playPauseButton = findViewById(R.id.exo_play_pause);
        if (playPauseButton != null) {
            playPauseButton.setOnClickListener(componentListener);
        }
        positionView = findViewById(R.id.exo_position);
        durationView = findViewById(R.id.exo_duration);
        settingsButton = findViewById(R.id.exo_settings);
        if (settingsButton != null) {
            settingsButton.setOnClickListener(componentListener);
        }
        rewindButton = findViewById(R.id.exo_rew_with_amount);
        if (rewindButton != null) {
            rewindButton.setOnClickListener(componentListener);
        }
        fastForwardButton = findViewById(R.id.exo_ffwd_with_amount);
        if (fastForwardButton != null) {
            fastForwardButton.setOnClickListener(componentListener);
        }
        setVisibility(GONE);
    }

    /** The time bar (a DefaultTimeBar unless the layout brings its own TimeBar view), or null if the layout has none. */
    @Nullable
    public View getTimeBar() {
        return timeBar;
    }

    public void requestPlayPauseFocus() {
        if (playPauseButton != null) {
            playPauseButton.requestFocus();
        }
    }

    public void setAudioChannelCountChangeListener(@Nullable AudioChannelCountChangeListener listener) {
        audioChannelCountChangeListener = listener;
    }

    @Nullable
    Player getPlayer() {
        return player;
    }

    void setPlayer(@Nullable Player player) {
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.removeListener(componentListener);
        }
        this.player = player;
        if (player != null) {
            player.addListener(componentListener);
        }
        updateAll();
    }

    void setShowTimeoutMs(int showTimeoutMs) {
        this.showTimeoutMs = showTimeoutMs;
        if (isFullyVisible()) {
            hideAfterTimeout();
        }
    }

    boolean isShowingIndefinitely() {
        return showIndefinitely;
    }

    boolean isFullyVisible() {
        return getVisibility() == VISIBLE;
    }

    /** Shows the controller, to hide after the show timeout unless indefinitely. */
    void show(boolean indefinitely) {
        showIndefinitely = indefinitely;
        if (!isFullyVisible()) {
            setVisibility(VISIBLE);
            updateAll();
            requestPlayPauseFocus();
        }
        hideAfterTimeout();
    }

    void hide() {
        if (isFullyVisible()) {
            // Hiding is immediate in this stub, whereas ExoPlayer's control view animates the
            // controls out.
            setVisibility(GONE);
            removeCallbacks(updateProgressAction);
            removeCallbacks(hideAction);
        }
    }

    /** Restarts the hide countdown (a timeout of 0 or less, or showing indefinitely, keeps the controller up). */
    void hideAfterTimeout() {
        removeCallbacks(hideAction);
        if (showTimeoutMs > 0 && !showIndefinitely && isFullyVisible() && isAttachedToWindow()) {
            postDelayed(hideAction, showTimeoutMs);
        }
    }

    /** Handles the media keys (play/pause, play, pause, fast forward, rewind); true if the key was one of them. */
    boolean dispatchMediaKeyEvent(KeyEvent event) {
        Player p = player;
        int keyCode = event.getKeyCode();
        // Unlike ExoPlayer, the next and previous media keys are not handled here, so they fall
        // through to the normal view dispatch.
        boolean media = keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE
                || keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND;
        if (p == null || !media) {
            return false;
        }
        // Seeks happen only on a key's first down event in this stub, while ExoPlayer's control
        // view also acts on repeats of fast forward and rewind.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                Util.handlePlayButtonAction(p);
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                Util.handlePauseButtonAction(p);
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                seekBy(p, p.getSeekForwardIncrement());
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                seekBy(p, -p.getSeekBackIncrement());
            } else {
                Util.handlePlayPauseButtonAction(p);
            }
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return dispatchMediaKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isFullyVisible()) {
            hideAfterTimeout();
            updateAll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(updateProgressAction);
        removeCallbacks(hideAction);
    }

    private static void seekBy(Player p, long deltaMs) {
        if (p.isCommandAvailable(Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM)) {
            long position = Math.max(0, p.getCurrentPosition() + deltaMs);
            long duration = p.getDuration();
            p.seekTo(duration == C.TIME_UNSET ? position : Math.min(position, duration));
        }
    }

    private void updateAll() {
        updatePlayPauseButton();
        updateSeekButtons();
        updateProgress();
    }

    /** The rewind/fast-forward buttons show their step in seconds. */
    private void updateSeekButtons() {
        if (!isFullyVisible() || player == null) {
            return;
        }
        if (rewindButton instanceof TextView) {
            ((TextView) rewindButton).setText(String.valueOf(player.getSeekBackIncrement() / 1000));
        }
        if (fastForwardButton instanceof TextView) {
            ((TextView) fastForwardButton).setText(String.valueOf(player.getSeekForwardIncrement() / 1000));
        }
    }

    private void updatePlayPauseButton() {
        if (!isFullyVisible() || playPauseButton == null) {
            return;
        }
        boolean showPlay = player == null || Util.shouldShowPlayButton(player);
        if (playPauseButton instanceof ImageView) {
            ((ImageView) playPauseButton).setImageResource(
                    showPlay ? R.drawable.exo_styled_controls_play : R.drawable.exo_styled_controls_pause);
        }
        playPauseButton.setContentDescription(getResources().getString(
                showPlay ? R.string.exo_controls_play_description : R.string.exo_controls_pause_description));
        playPauseButton.setEnabled(player != null && player.isCommandAvailable(Player.COMMAND_PLAY_PAUSE));
    }

    private void updateProgress() {
        removeCallbacks(updateProgressAction);
        if (!isFullyVisible() || !isAttachedToWindow()) {
            return;
        }
        Player p = player;
        long position = 0;
        long buffered = 0;
        long duration = 0;
        if (p != null && p.isCommandAvailable(Player.COMMAND_GET_CURRENT_MEDIA_ITEM)) {
            position = p.getContentPosition();
            buffered = p.getContentBufferedPosition();
            long d = p.getContentDuration();
            duration = d == C.TIME_UNSET ? 0 : d;
        }
        if (positionView != null && !scrubbing) {
            positionView.setText(Util.getStringForTime(formatBuilder, formatter, position));
        }
        if (durationView != null) {
            durationView.setText(Util.getStringForTime(formatBuilder, formatter, duration));
        }
        if (timeBar != null) {
            TimeBar bar = (TimeBar) timeBar;
            bar.setDuration(duration);
            bar.setBufferedPosition(buffered);
            if (!scrubbing) {
                bar.setPosition(position);
            }
            bar.setEnabled(p != null && p.isCommandAvailable(Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM));
        }
        if (p != null && p.isPlaying()) {
            // next update when the shown second changes, at least every 200 ms
            long delay = 1000 - position % 1000;
            postDelayed(updateProgressAction, Math.max(200, Math.min(delay, 1000)));
        } else if (p != null && p.getPlaybackState() != Player.STATE_ENDED && p.getPlaybackState() != Player.STATE_IDLE) {
            postDelayed(updateProgressAction, 1000);
        }
    }

    private final class ComponentListener implements Player.Listener, TimeBar.OnScrubListener, OnClickListener {
        @Override
        public void onEvents(Player player, Player.Events events) {
            updateAll();
        }

        @Override
        public void onClick(View view) {
            if (view == playPauseButton && player != null) {
                Util.handlePlayPauseButtonAction(player);
            } else if (view == settingsButton && audioChannelCountChangeListener != null) {
                // ExoPlayer's settings button opens its settings menu, but this stub only forwards
                // the click to the listener.
                audioChannelCountChangeListener.onAudioChannelCountChange();
            } else if (view == rewindButton && player != null) {
                seekBy(player, -player.getSeekBackIncrement());
            } else if (view == fastForwardButton && player != null) {
                seekBy(player, player.getSeekForwardIncrement());
            }
            hideAfterTimeout();
        }

        @Override
        public void onScrubStart(TimeBar bar, long position) {
            scrubbing = true;
            removeCallbacks(hideAction);
            if (positionView != null) {
                positionView.setText(Util.getStringForTime(formatBuilder, formatter, position));
            }
        }

        @Override
        public void onScrubMove(TimeBar bar, long position) {
            if (positionView != null) {
                positionView.setText(Util.getStringForTime(formatBuilder, formatter, position));
            }
        }

        @Override
        public void onScrubStop(TimeBar bar, long position, boolean canceled) {
            scrubbing = false;
            if (!canceled && player != null && player.isCommandAvailable(Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM)) {
                player.seekTo(position);
            }
            updateProgress();
            hideAfterTimeout();
        }
    }
}
