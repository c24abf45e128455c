/*
 * Wraps the activity_tv layout, a ConstraintLayout root with one FragmentContainerView. inflate
 * builds the views and bind finds the container by ID. If it is absent, bind throws a
 * NullPointerException with the ID's name instead of returning a binding with a null field.
 */
package k.o.mumu.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import k.o.mumu.tv.R;

public final class ActivityTvBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView tvPlayerContainer;

  private ActivityTvBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView tvPlayerContainer) {
    this.rootView = rootView;
    this.tvPlayerContainer = tvPlayerContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach so it returns the layout root. addView then attaches it only
    // on request, and throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.activity_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTvBinding bind(@NonNull View rootView) {
    // Breaks out when the child view is missing so its ID can be reported.
    int id;
    missingId: {
      id = R.id.tv_player_container;
      FragmentContainerView tvPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerContainer == null) {
        break missingId;
      }

      return new ActivityTvBinding((ConstraintLayout) rootView, tvPlayerContainer);
    }
    // Only reachable by the break, so id is always tv_player_container at this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
