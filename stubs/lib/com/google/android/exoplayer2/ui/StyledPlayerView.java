// Stand-in for ExoPlayer 2.19.1 ui StyledPlayerView: shows a player's video in a surface and hosts its StyledPlayerControlView.
package com.google.android.exoplayer2.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.video.VideoSize;

public class StyledPlayerView extends FrameLayout {
    private static final int SURFACE_TYPE_NONE = 0;
    private static final int SURFACE_TYPE_TEXTURE_VIEW = 2;

    private final ComponentListener componentListener = new ComponentListener();
    private final AspectRatioFrameLayout contentFrame;
    @Nullable private final View surfaceView;
    @Nullable private final StyledPlayerControlView controller;
    private final boolean controllerAutoShow;
    private final boolean controllerHideOnTouch;

    @Nullable private Player player;

    public StyledPlayerView(Context context) {
        this(context, null);
    }

    public StyledPlayerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StyledPlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int surfaceType = 1;
        int resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;
        boolean useController = true;
        int controllerLayoutId = R.layout.exo_styled_player_control_view;
        int showTimeoutMs = 5000;
        boolean hideOnTouch = true;
        boolean autoShow = true;
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.StyledPlayerView, defStyleAttr, 0);
            try {
                surfaceType = a.getInt(R.styleable.StyledPlayerView_surface_type, surfaceType);
                resizeMode = a.getInt(R.styleable.StyledPlayerView_resize_mode, resizeMode);
                useController = a.getBoolean(R.styleable.StyledPlayerView_use_controller, useController);
                controllerLayoutId = a.getResourceId(R.styleable.StyledPlayerView_controller_layout_id, controllerLayoutId);
                showTimeoutMs = a.getInt(R.styleable.StyledPlayerView_show_timeout, showTimeoutMs);
                hideOnTouch = a.getBoolean(R.styleable.StyledPlayerView_hide_on_touch, hideOnTouch);
                autoShow = a.getBoolean(R.styleable.StyledPlayerView_auto_show, autoShow);
            } finally {
                a.recycle();
            }
        }
        controllerAutoShow = autoShow;
        controllerHideOnTouch = hideOnTouch;

        contentFrame = new AspectRatioFrameLayout(context);
        contentFrame.setId(R.id.exo_content_frame);
        contentFrame.setResizeMode(resizeMode);
        // Only the content frame, the surface and the controller are built; the shutter, artwork,
        // subtitle, buffering and error-message views that ExoPlayer's class adds are absent.
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        if (surfaceType == SURFACE_TYPE_NONE) {
            surfaceView = null;
        } else {
            // Only type 2 gives a TextureView and type 0 gives none; every other value, including
            // the spherical and video-decoder GL surface types ExoPlayer accepts (3 and 4), falls
            // back to a plain SurfaceView here.
            surfaceView = surfaceType == SURFACE_TYPE_TEXTURE_VIEW ? new TextureView(context) : new SurfaceView(context);
            contentFrame.addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        if (useController) {
            controller = new StyledPlayerControlView(context, attrs, controllerLayoutId);
            controller.setId(R.id.exo_controller);
            controller.setShowTimeoutMs(showTimeoutMs);
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            controller = null;
        }
    }

    /** The controller, or null when the layout says use_controller="false". */
    @Nullable
    public StyledPlayerControlView getController() {
        return controller;
    }

    @Nullable
    public Player getPlayer() {
        return player;
    }

    /** Shows this player's video here and hands it to the controller; null detaches the current one. */
    public void setPlayer(@Nullable Player player) {
        // There is no check that this runs on the main thread with a player whose application
        // looper is the main looper, which ExoPlayer's setPlayer asserts.
        if (this.player == player) {
            return;
        }
        Player old = this.player;
        if (old != null) {
            old.removeListener(componentListener);
            if (surfaceView instanceof SurfaceView) {
                old.clearVideoSurfaceView((SurfaceView) surfaceView);
            } else if (surfaceView instanceof TextureView) {
                old.clearVideoTextureView((TextureView) surfaceView);
            }
        }
        this.player = player;
        if (controller != null) {
            controller.setPlayer(player);
        }
        if (player != null) {
            if (surfaceView instanceof SurfaceView) {
                player.setVideoSurfaceView((SurfaceView) surfaceView);
            } else if (surfaceView instanceof TextureView) {
                player.setVideoTextureView((TextureView) surfaceView);
            }
            updateAspectRatio(player.getVideoSize());
            player.addListener(componentListener);
            maybeShowController(false);
        } else {
            hideController();
        }
    }

    /** Shows the controller; it hides after the show timeout unless the player is stopped, ended or paused. */
    public void showController() {
        showController(shouldShowControllerIndefinitely());
    }

    public void hideController() {
        if (controller != null) {
            controller.hide();
        }
    }

    public boolean isControllerFullyVisible() {
        return controller != null && controller.isFullyVisible();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (controller == null || player == null) {
            return super.dispatchKeyEvent(event);
        }
        if (controller.dispatchMediaKeyEvent(event)) {
            maybeShowController(true);
            return true;
        }
        boolean handled = super.dispatchKeyEvent(event);
        if (isControllerFullyVisible()) {
            // any key while the controller is up keeps it up for another timeout
            controller.hideAfterTimeout();
        }
        return handled;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (controller == null || player == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            return performClick();
        }
        return event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (controller == null) {
            return false;
        }
        if (!isControllerFullyVisible()) {
            maybeShowController(true);
        } else if (controllerHideOnTouch) {
            hideController();
        }
        return true;
    }

    private void showController(boolean indefinitely) {
        if (controller != null) {
            controller.show(indefinitely);
        }
    }

    /**
     * Shows the controller when forced; on its own (auto_show) while playback is stopped, ended or paused,
     * and with a fresh timeout once playback goes on after it was shown for good.
     */
    private void maybeShowController(boolean forced) {
        if (controller == null) {
            return;
        }
        boolean wasIndefinitely = controller.isFullyVisible() && controller.isShowingIndefinitely();
        boolean indefinitely = shouldShowControllerIndefinitely();
        if (forced || wasIndefinitely || indefinitely) {
            showController(indefinitely);
        }
    }

    private boolean shouldShowControllerIndefinitely() {
        Player p = player;
        if (p == null) {
            return true;
        }
        int state = p.getPlaybackState();
        // This lacks ExoPlayer's extra condition that the timeline is not empty (when it can be
        // read). Here, with auto_show on, an idle player with nothing loaded keeps the controller
        // shown for good.
        return controllerAutoShow && (state == Player.STATE_IDLE || state == Player.STATE_ENDED || !p.getPlayWhenReady());
    }

    private void updateAspectRatio(VideoSize size) {
        // The video's unapplied rotation is ignored, whereas ExoPlayer inverts this ratio for a
        // TextureView when the rotation is 90 or 270 degrees.
        float ratio = size.height == 0 || size.width == 0 ? 0 : size.width * size.pixelWidthHeightRatio / size.height;
        contentFrame.setAspectRatio(ratio);
    }

    private final class ComponentListener implements Player.Listener {
        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            updateAspectRatio(videoSize);
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            maybeShowController(false);
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            maybeShowController(false);
        }
    }
}
