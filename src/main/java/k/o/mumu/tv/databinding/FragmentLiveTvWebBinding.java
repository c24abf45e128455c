/*
 * Binds the live TV web layout, whose root is a FrameLayout. Its children are a channel number
 * TextView, a ConstraintLayout cover, a loading tip TextView, a LinearLayout named progressBar and
 * a FrameLayout named webviewContainer. inflate builds the tree from R.layout.fragment_live_tv_web
 * and bind resolves all five children by id, failing on the first one that is absent. The binding
 * holds these references and nothing else, so any state belongs to its callers.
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

import k.o.mumu.tv.R;

public final class FragmentLiveTvWebBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView channelNumView;

  @NonNull
  public final ConstraintLayout coverView;

  @NonNull
  public final TextView loadingTipView;

  @NonNull
  public final LinearLayout progressBar;

  @NonNull
  public final FrameLayout webviewContainer;

  private FragmentLiveTvWebBinding(@NonNull FrameLayout rootView,
      @NonNull TextView channelNumView, @NonNull ConstraintLayout coverView,
      @NonNull TextView loadingTipView, @NonNull LinearLayout progressBar,
      @NonNull FrameLayout webviewContainer) {
    this.rootView = rootView;
    this.channelNumView = channelNumView;
    this.coverView = coverView;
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
  public static FragmentLiveTvWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveTvWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attachToRoot false so it takes parent's layout params; the addView
    // below is the only attach, so it needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_live_tv_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveTvWebBinding bind(@NonNull View rootView) {
    int id;
    // The five lookups run in field order: channel_num_view, cover_view, loading_tip_view,
    // progressBar, webview_container. Only the first missing id is reported; for example, a root
    // lacking both cover_view and webview_container throws naming cover_view.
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
      // The root is cast to FrameLayout only after every child is found, so a root of another type
      // fails with a ClassCastException, not the missing-id message.
      return new FragmentLiveTvWebBinding((FrameLayout) rootView, channelNumView, coverView,
          loadingTipView, progressBar, webviewContainer);
    }
    // The numeric id becomes its resource name so the message identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
