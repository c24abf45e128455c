package k.o.mumu.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.StyledPlayerView;

import k.o.mumu.tv.R;

/**
 * Binding for R.layout.fragment_tv_player: a FrameLayout root holding the channel player view.
 */
public final class FragmentTvPlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StyledPlayerView exoTvPlayer;

  private FragmentTvPlayerBinding(@NonNull FrameLayout rootView,
      @NonNull StyledPlayerView exoTvPlayer) {
    this.rootView = rootView;
    this.exoTvPlayer = exoTvPlayer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTvPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true.
   */
  @NonNull
  public static FragmentTvPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tv_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTvPlayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.exo_tv_player;
      StyledPlayerView exoTvPlayer = ViewBindings.findChildViewById(rootView, id);
      if (exoTvPlayer == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or the cast throws ClassCastException.
      return new FragmentTvPlayerBinding((FrameLayout) rootView, exoTvPlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
