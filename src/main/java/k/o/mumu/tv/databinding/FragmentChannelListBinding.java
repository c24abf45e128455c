/*
 * Wraps the channel list layout: inflate builds the view tree from R.layout.fragment_channel_list
 * and passes its root to bind, which finds the one VerticalGridView child and returns a binding
 * that holds both. Callers read channelListView directly and give getRoot() to whatever hosts the
 * layout.
 */
package k.o.mumu.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import k.o.mumu.tv.R;

public final class FragmentChannelListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final VerticalGridView channelListView;

  private FragmentChannelListBinding(@NonNull ConstraintLayout rootView,
      @NonNull VerticalGridView channelListView) {
    this.rootView = rootView;
    this.channelListView = channelListView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChannelListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChannelListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against parent but never attached here, so the root can take layout
    // params from parent; attaching happens separately, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_channel_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChannelListBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is left early with the id of a lookup that returned null, which skips the
    // return and falls through to the exception below.
    missingId: {
      VerticalGridView channelListView = ViewBindings.findChildViewById(rootView, R.id.channel_list_view);
      if (channelListView == null) {
        id = R.id.channel_list_view;
        break missingId;
      }

      return new FragmentChannelListBinding((ConstraintLayout) rootView, channelListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
