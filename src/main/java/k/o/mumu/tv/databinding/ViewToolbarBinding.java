/*
 * Wraps the toolbar layout, whose root is a ConstraintLayout, with typed references to its clock,
 * logo and three linear containers. Both inflate overloads build the layout unattached and pass
 * its root to bind. bind looks up each child by id and builds the binding, throwing on the first
 * id it cannot find.
 */
package k.o.mumu.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import k.o.mumu.tv.R;

public final class ViewToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextClock toolbarClock;

  @NonNull
  public final LinearLayout toolbarContent;

  @NonNull
  public final LinearLayout toolbarEnd;

  @NonNull
  public final ImageView toolbarLogo;

  @NonNull
  public final ConstraintLayout toolbarRoot;

  @NonNull
  public final LinearLayout toolbarStart;

  private ViewToolbarBinding(@NonNull ConstraintLayout rootView, @NonNull TextClock toolbarClock,
      @NonNull LinearLayout toolbarContent, @NonNull LinearLayout toolbarEnd,
      @NonNull ImageView toolbarLogo, @NonNull ConstraintLayout toolbarRoot,
      @NonNull LinearLayout toolbarStart) {
    this.rootView = rootView;
    this.toolbarClock = toolbarClock;
    this.toolbarContent = toolbarContent;
    this.toolbarEnd = toolbarEnd;
    this.toolbarLogo = toolbarLogo;
    this.toolbarRoot = toolbarRoot;
    this.toolbarStart = toolbarStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the view comes back detached and the root element's
    // layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding afterwards keeps the returned view the layout's own root
    // rather than parent, which is the view bind expects.
    View root = inflater.inflate(R.layout.view_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewToolbarBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one ends the block with its id.
    int id;
    // Same break-on-first-missing pattern; the order is clock, content, end, logo, start, so a
    // tree lacking both logo and start reports logo.
    missingId: {
      id = R.id.toolbar_clock;
      TextClock toolbarClock = ViewBindings.findChildViewById(rootView, id);
      if (toolbarClock == null) {
        break missingId;
      }

      id = R.id.toolbar_content;
      LinearLayout toolbarContent = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContent == null) {
        break missingId;
      }

      id = R.id.toolbar_end;
      LinearLayout toolbarEnd = ViewBindings.findChildViewById(rootView, id);
      if (toolbarEnd == null) {
        break missingId;
      }

      id = R.id.toolbar_logo;
      ImageView toolbarLogo = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLogo == null) {
        break missingId;
      }

      // toolbarRoot is rootView itself, cast rather than looked up, so it and getRoot refer to the
      // same view; a root that is not a ConstraintLayout throws ClassCastException here, only
      // after the four earlier lookups succeed.
      ConstraintLayout toolbarRoot = (ConstraintLayout) rootView;

      id = R.id.toolbar_start;
      LinearLayout toolbarStart = ViewBindings.findChildViewById(rootView, id);
      if (toolbarStart == null) {
        break missingId;
      }

      return new ViewToolbarBinding((ConstraintLayout) rootView, toolbarClock, toolbarContent,
          toolbarEnd, toolbarLogo, toolbarRoot, toolbarStart);
    }
    // Names the id that failed, by its resource name, in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
