/*
 * Holds typed references to the activity_tbs_install layout's views: a RelativeLayout root with a
 * LinearLayout and a TextView inside it. inflate builds the tree and hands its root to bind. bind
 * resolves install_tip and then tip by ID, and builds the binding only when both are present.
 */
package k.o.mumu.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import k.o.mumu.tv.R;

public final class ActivityTbsInstallBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout installTip;

  @NonNull
  public final TextView tip;

  private ActivityTbsInstallBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout installTip, @NonNull TextView tip) {
    this.rootView = rootView;
    this.installTip = installTip;
    this.tip = tip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTbsInstallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTbsInstallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater use parent for layout parameters while
    // still returning the layout root for bind.
    View root = inflater.inflate(R.layout.activity_tbs_install, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTbsInstallBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing child view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.install_tip;
      LinearLayout installTip = ViewBindings.findChildViewById(rootView, id);
      if (installTip == null) {
        break missingId;
      }

      id = R.id.tip;
      TextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root; any other root type throws ClassCastException after
      // both lookups succeed.
      return new ActivityTbsInstallBinding((RelativeLayout) rootView, installTip, tip);
    }
    // id is install_tip if the first lookup failed and tip if the second did.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
