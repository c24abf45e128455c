/*
 * Binds the dialog_phone layout: a ConstraintLayout root holding an image button, two buttons and
 * three text views. inflate creates the tree and passes its root to bind, which looks up the six
 * children one after another by ID. The first absent child ends the search and is named in a
 * NullPointerException, so callers never receive a binding with a null view field. The binding
 * keeps the views it found and does not look them up again.
 */
package k.o.mumu.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import k.o.mumu.tv.R;

public final class DialogPhoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final Button buttonCopy;

  @NonNull
  public final Button buttonShare;

  @NonNull
  public final TextView method1;

  @NonNull
  public final TextView method2;

  @NonNull
  public final TextView topTitle;

  private DialogPhoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonClose, @NonNull Button buttonCopy, @NonNull Button buttonShare,
      @NonNull TextView method1, @NonNull TextView method2, @NonNull TextView topTitle) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonCopy = buttonCopy;
    this.buttonShare = buttonShare;
    this.method1 = method1;
    this.method2 = method2;
    this.topTitle = topTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root rather than parent, which is
    // what bind must receive. The root joins parent only through addView below.
    View root = inflater.inflate(R.layout.dialog_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPhoneBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing child view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.button_close;
      ImageButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.button_copy;
      Button buttonCopy = ViewBindings.findChildViewById(rootView, id);
      if (buttonCopy == null) {
        break missingId;
      }

      id = R.id.button_share;
      Button buttonShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonShare == null) {
        break missingId;
      }

      // The resource names are method_1 and method_2 while the fields are method1 and method2. A
      // missing one is reported by its resource name, for example ending in id/method_1.
      id = R.id.method_1;
      TextView method1 = ViewBindings.findChildViewById(rootView, id);
      if (method1 == null) {
        break missingId;
      }

      id = R.id.method_2;
      TextView method2 = ViewBindings.findChildViewById(rootView, id);
      if (method2 == null) {
        break missingId;
      }

      id = R.id.top_title;
      TextView topTitle = ViewBindings.findChildViewById(rootView, id);
      if (topTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all six
      // lookups have run.
      return new DialogPhoneBinding((ConstraintLayout) rootView, buttonClose, buttonCopy,
          buttonShare, method1, method2, topTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
