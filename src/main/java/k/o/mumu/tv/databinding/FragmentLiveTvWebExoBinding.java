/*
 * Binds the live TV web layout variant that also contains an ExoPlayer StyledPlayerView. It is a
 * FrameLayout root with the same channel number, cover, loading tip, progressBar and webview
 * container children, plus exo_player. inflate builds the tree from
 * R.layout.fragment_live_tv_web_exo, and bind resolves all six children in order, stopping at the
 * first missing one. A returned binding has every field non-null, and callers use the public final
 * fields directly.
 */
package k.o.mumu.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.StyledPlayerView;

import k.o.mumu.tv.R;

public final class FragmentLiveTvWebExoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView channelNumView;

  @NonNull
  public final ConstraintLayout coverView;

  @NonNull
  public final StyledPlayerView exoPlayer;

  @NonNull
  public final TextView loadingTipView;

  @NonNull
  public final LinearLayout progressBar;

  @NonNull
  public final FrameLayout webviewContainer;

  /**
   * This constructor is private, so only bind creates instances, and only after all six lookups
   * have succeeded.
   */
  private FragmentLiveTvWebExoBinding(@NonNull FrameLayout rootView,
      @NonNull TextView channelNumView, @NonNull ConstraintLayout coverView,
      @NonNull StyledPlayerView exoPlayer, @NonNull TextView loadingTipView,
      @NonNull LinearLayout progressBar, @NonNull FrameLayout webviewContainer) {
    this.rootView = rootView;
    this.channelNumView = channelNumView;
    this.coverView = coverView;
    this.exoPlayer = exoPlayer;
    this.loadingTipView = loadingTipView;
    this.progressBar = progressBar;
    this.webviewContainer = webviewContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveTvWebExoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveTvWebExoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching so that it can take parent's layout params; the
    // optional attach follows and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_live_tv_web_exo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveTvWebExoBinding bind(@NonNull View rootView) {
    int id;
    // The ids match those of the web-only layout, but each lookup searches only the rootView
    // passed in, so a binding sees only its own tree.
    missingId: {
      TextView channelNumView = ViewBindings.findChildViewById(rootView, R.id.channel_num_view);
      if (channelNumView == null) {
        id = R.id.channel_num_view;
        break missingId;
      }
      ConstraintLayout coverView = ViewBindings.findChildViewById(rootView, R.id.cover_view);
      if (coverView == null) {
        id = R.id.cover_view;
        break missingId;
      }
      // exo_player is checked between cover_view and loading_tip_view. If both exo_player and
      // progressBar are missing, the exception names exo_player.
      StyledPlayerView exoPlayer = ViewBindings.findChildViewById(rootView, R.id.exo_player);
      if (exoPlayer == null) {
        id = R.id.exo_player;
        break missingId;
      }
      TextView loadingTipView = ViewBindings.findChildViewById(rootView, R.id.loading_tip_view);
      if (loadingTipView == null) {
        id = R.id.loading_tip_view;
        break missingId;
      }
      LinearLayout progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar);
      if (progressBar == null) {
        id = R.id.progressBar;
        break missingId;
      }
      FrameLayout webviewContainer = ViewBindings.findChildViewById(rootView, R.id.webview_container);
      if (webviewContainer == null) {
        id = R.id.webview_container;
        break missingId;
      }
      // The FrameLayout cast runs after all six lookups, so a root of any other type fails here
      // with a ClassCastException.
      return new FragmentLiveTvWebExoBinding((FrameLayout) rootView, channelNumView, coverView,
          exoPlayer, loadingTipView, progressBar, webviewContainer);
    }
    // The int id is converted to its resource name so the unchecked exception names the view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
