/*
 * Binds the player layout: a ConstraintLayout whose one required child is an ExoPlayer
 * StyledPlayerView. inflate builds the tree from R.layout.fragment_exo_player, and bind returns a
 * binding only when the exo_player child exists.
 */
package k.o.mumu.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.StyledPlayerView;

import k.o.mumu.tv.R;

public final class FragmentExoPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StyledPlayerView exoPlayer;

  private FragmentExoPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull StyledPlayerView exoPlayer) {
    this.rootView = rootView;
    this.exoPlayer = exoPlayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached during inflation so that it takes parent's layout params; attaching
    // happens next, and only with a non-null parent.
    View root = inflater.inflate(R.layout.fragment_exo_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExoPlayerBinding bind(@NonNull View rootView) {
    int id;
    // A missing exo_player leaves the block with its id and ends in the exception below; otherwise
    // the cast root and the player view are returned together.
    missingId: {
      StyledPlayerView exoPlayer = ViewBindings.findChildViewById(rootView, R.id.exo_player);
      if (exoPlayer == null) {
        id = R.id.exo_player;
        break missingId;
      }
      return new FragmentExoPlayerBinding((ConstraintLayout) rootView, exoPlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
