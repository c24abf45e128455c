/*
 * Binds the detail row 2 layout, a LinearLayout holding two TextViews, coinTv and historyTv.
 * inflate builds the tree from R.layout.fragment_detail_row_2 and bind looks up both children,
 * returning a binding only when both exist.
 */
package k.o.mumu.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import k.o.mumu.tv.R;

public final class FragmentDetailRow2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView coinTv;

  @NonNull
  public final TextView historyTv;

  private FragmentDetailRow2Binding(@NonNull LinearLayout rootView, @NonNull TextView coinTv,
      @NonNull TextView historyTv) {
    this.rootView = rootView;
    this.coinTv = coinTv;
    this.historyTv = historyTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetailRow2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetailRow2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_detail_row_2, parent, false);
    // Inflation above never attaches, so this is the only place the root joins parent; a null
    // parent with attachToParent true cannot be used.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetailRow2Binding bind(@NonNull View rootView) {
    int id;
    // coin_tv is checked before history_tv, so if both are missing, only coin_tv is named in the
    // exception.
    missingId: {
      TextView coinTv = ViewBindings.findChildViewById(rootView, R.id.coin_tv);
      if (coinTv == null) {
        id = R.id.coin_tv;
        break missingId;
      }
      TextView historyTv = ViewBindings.findChildViewById(rootView, R.id.history_tv);
      if (historyTv == null) {
        id = R.id.history_tv;
        break missingId;
      }
      // The root is cast to LinearLayout, so binding a view of any other type throws a
      // ClassCastException even when both children are found.
      return new FragmentDetailRow2Binding((LinearLayout) rootView, coinTv, historyTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
