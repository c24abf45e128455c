package k.o.mumu.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import k.o.mumu.tv.R;

/**
 * Binding for R.layout.fragment_search: a LinearLayout root with the QR image, the result grid, a
 * search tip and a progress bar.
 */
public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final VerticalGridView gridView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView qrImage;

  @NonNull
  public final TextView searchTip;

  private FragmentSearchBinding(@NonNull LinearLayout rootView, @NonNull VerticalGridView gridView,
      @NonNull ProgressBar progressBar, @NonNull ImageView qrImage, @NonNull TextView searchTip) {
    this.rootView = rootView;
    this.gridView = gridView;
    this.progressBar = progressBar;
    this.qrImage = qrImage;
    this.searchTip = searchTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true.
   */
  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing child view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.grid_view;
      VerticalGridView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.qr_image;
      ImageView qrImage = ViewBindings.findChildViewById(rootView, id);
      if (qrImage == null) {
        break missingId;
      }

      id = R.id.search_tip;
      TextView searchTip = ViewBindings.findChildViewById(rootView, id);
      if (searchTip == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new FragmentSearchBinding((LinearLayout) rootView, gridView, progressBar, qrImage,
          searchTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
