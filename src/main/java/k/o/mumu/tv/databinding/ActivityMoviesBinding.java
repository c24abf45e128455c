/*
 * Typed view holder for the activity_movies layout: a LinearLayout root containing one
 * FragmentContainerView. inflate produces the tree and bind resolves the container by ID, so a
 * binding exists only once that child has been found.
 */
package k.o.mumu.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import k.o.mumu.tv.R;

public final class ActivityMoviesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FragmentContainerView contentView;

  private ActivityMoviesBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView contentView) {
    this.rootView = rootView;
    this.contentView = contentView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoviesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoviesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps root pointing at the layout itself, which bind needs to
    // cast. Passing parent still gives the root layout parameters from it.
    View root = inflater.inflate(R.layout.activity_movies, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoviesBinding bind(@NonNull View rootView) {
    // Breaks out when the child view is missing so its ID can be reported.
    int id;
    missingId: {
      id = R.id.content_view;
      FragmentContainerView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      // Because of this cast, a root of any type other than LinearLayout throws ClassCastException
      // even when content_view is found.
      return new ActivityMoviesBinding((LinearLayout) rootView, contentView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
