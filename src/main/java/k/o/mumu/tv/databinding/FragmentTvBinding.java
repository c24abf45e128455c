package k.o.mumu.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import k.o.mumu.tv.R;

/**
 * Binding for R.layout.fragment_tv: a FrameLayout root holding the player fragment and, above it,
 * the channel menu fragment.
 */
public final class FragmentTvBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView channelMenuFragment;

  @NonNull
  public final FragmentContainerView playerFragment;

  private FragmentTvBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView channelMenuFragment,
      @NonNull FragmentContainerView playerFragment) {
    this.rootView = rootView;
    this.channelMenuFragment = channelMenuFragment;
    this.playerFragment = playerFragment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true.
   */
  @NonNull
  public static FragmentTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTvBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing child view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.channel_menu_fragment;
      FragmentContainerView channelMenuFragment = ViewBindings.findChildViewById(rootView, id);
      if (channelMenuFragment == null) {
        break missingId;
      }

      id = R.id.player_fragment;
      FragmentContainerView playerFragment = ViewBindings.findChildViewById(rootView, id);
      if (playerFragment == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or the cast throws ClassCastException.
      return new FragmentTvBinding((FrameLayout) rootView, channelMenuFragment, playerFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
