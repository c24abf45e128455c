/*
 * Binds the detail row 3 layout, a LinearLayout holding a FragmentContainerView named
 * dramaContainer and an ImageView named qrImg. inflate builds the tree from
 * R.layout.fragment_detail_row_3 and passes its root to bind, which resolves both children by id.
 * The binding exists only when both are found, and callers then use the two public fields
 * directly.
 */
package k.o.mumu.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import k.o.mumu.tv.R;

public final class FragmentDetailRow3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FragmentContainerView dramaContainer;

  @NonNull
  public final ImageView qrImg;

  private FragmentDetailRow3Binding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView dramaContainer, @NonNull ImageView qrImg) {
    this.rootView = rootView;
    this.dramaContainer = dramaContainer;
    this.qrImg = qrImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetailRow3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetailRow3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created without being attached so that it can pick up parent's layout params;
    // attaching is done only by the addView call that follows.
    View root = inflater.inflate(R.layout.fragment_detail_row_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetailRow3Binding bind(@NonNull View rootView) {
    int id;
    // drama_container is looked up first and qr_img second, and the first missing id ends the
    // block. A root that lacks both therefore reports only drama_container.
    missingId: {
      FragmentContainerView dramaContainer = ViewBindings.findChildViewById(rootView, R.id.drama_container);
      if (dramaContainer == null) {
        id = R.id.drama_container;
        break missingId;
      }
      ImageView qrImg = ViewBindings.findChildViewById(rootView, R.id.qr_img);
      if (qrImg == null) {
        id = R.id.qr_img;
        break missingId;
      }
      // The cast requires a LinearLayout root; after both lookups succeed, any other root type
      // still fails here with a ClassCastException.
      return new FragmentDetailRow3Binding((LinearLayout) rootView, dramaContainer, qrImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
