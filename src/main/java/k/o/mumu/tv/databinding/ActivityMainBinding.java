/*
 * Binds the activity_main layout: a LinearLayout root holding two image buttons, a text view and a
 * fragment container. Construction goes through inflate, which makes the tree, and then bind. bind
 * resolves the four children by ID and builds the binding only when all of them are found. Because
 * the constructor is private, bind is the only way to make an instance, so every field in a
 * returned binding is non-null.
 */
package k.o.mumu.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import k.o.mumu.tv.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton appSetting;

  @NonNull
  public final FragmentContainerView contentView;

  @NonNull
  public final TextView homeNotice;

  @NonNull
  public final ImageButton search;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull ImageButton appSetting,
      @NonNull FragmentContainerView contentView, @NonNull TextView homeNotice,
      @NonNull ImageButton search) {
    this.rootView = rootView;
    this.appSetting = appSetting;
    this.contentView = contentView;
    this.homeNotice = homeNotice;
    this.search = search;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout's own root is kept separate from parent so that bind can cast it to LinearLayout.
    // parent only supplies layout parameters unless attachToParent adds the view.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing child view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.app_setting;
      ImageButton appSetting = ViewBindings.findChildViewById(rootView, id);
      if (appSetting == null) {
        break missingId;
      }

      id = R.id.content_view;
      FragmentContainerView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.home_notice;
      TextView homeNotice = ViewBindings.findChildViewById(rootView, id);
      if (homeNotice == null) {
        break missingId;
      }

      id = R.id.search;
      ImageButton search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all four lookups
      // have already run.
      return new ActivityMainBinding((LinearLayout) rootView, appSetting, contentView, homeNotice,
          search);
    }
    // getResourceName converts the int ID into its resource name. For example, when app_setting is
    // absent, the message reads Missing required view with ID: followed by that view's
    // package-qualified name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
