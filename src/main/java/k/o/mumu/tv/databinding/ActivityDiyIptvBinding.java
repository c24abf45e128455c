/*
 * Wraps the activity_diy_iptv layout, whose root is itself a FragmentContainerView, so no child
 * lookups are needed. inflate builds the tree and hands its root to bind. bind casts the root and
 * stores that same object as both the root and the container field.
 */
package k.o.mumu.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import k.o.mumu.tv.R;

public final class ActivityDiyIptvBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView container;

  private ActivityDiyIptvBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiyIptvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiyIptvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_diy_iptv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiyIptvBinding bind(@NonNull View rootView) {
    // Needed because casting null succeeds in Java, so without this check a null root would end up
    // stored in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FragmentContainerView container = (FragmentContainerView) rootView;

    // container and rootView refer to one object. A root of any other type has already failed the
    // cast above with ClassCastException.
    return new ActivityDiyIptvBinding((FragmentContainerView) rootView, container);
  }
}
