/*
 * Binds the detail row 1 layout, whose root is a ConstraintLayout, to typed references for its
 * title, subtitle, cover image and the text views for actor, area, description, director, douban,
 * remark and year. inflate creates the tree and bind resolves every child by id. If any one is
 * absent, bind fails at once, so a binding that exists always has every field set. Callers fill
 * these views through the public final fields; nothing else is stored.
 */
package k.o.mumu.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import k.o.mumu.tv.R;

public final class FragmentDetailRow1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actorTv;

  @NonNull
  public final TextView areaTv;

  @NonNull
  public final ImageView coverIv;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final ConstraintLayout detailsRoot;

  @NonNull
  public final TextView directorTv;

  @NonNull
  public final TextView doubanTv;

  @NonNull
  public final TextView remarkTv;

  @NonNull
  public final TextView subTitleView;

  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView yearTv;

  /**
   * This constructor is private, so bind is the only way to create an instance, and it runs only
   * after every lookup has succeeded. This keeps each public field non-null and fixed for the life
   * of the binding.
   */
  private FragmentDetailRow1Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView actorTv, @NonNull TextView areaTv, @NonNull ImageView coverIv,
      @NonNull TextView descTv, @NonNull ConstraintLayout detailsRoot,
      @NonNull TextView directorTv, @NonNull TextView doubanTv, @NonNull TextView remarkTv,
      @NonNull TextView subTitleView, @NonNull LinearLayout titleContainer,
      @NonNull TextView titleView, @NonNull TextView yearTv) {
    this.rootView = rootView;
    this.actorTv = actorTv;
    this.areaTv = areaTv;
    this.coverIv = coverIv;
    this.descTv = descTv;
    this.detailsRoot = detailsRoot;
    this.directorTv = directorTv;
    this.doubanTv = doubanTv;
    this.remarkTv = remarkTv;
    this.subTitleView = subTitleView;
    this.titleContainer = titleContainer;
    this.titleView = titleView;
    this.yearTv = yearTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetailRow1Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetailRow1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take parent's layout params without
    // being added. The addView below does the attaching, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_detail_row_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetailRow1Binding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order, and only the first one that fails is reported. For example,
    // if both remark_tv and year_tv are missing, the message names remark_tv, because it is
    // checked first and the block is left at once.
    missingId: {
      TextView actorTv = ViewBindings.findChildViewById(rootView, R.id.actor_tv);
      if (actorTv == null) {
        id = R.id.actor_tv;
        break missingId;
      }
      TextView areaTv = ViewBindings.findChildViewById(rootView, R.id.area_tv);
      if (areaTv == null) {
        id = R.id.area_tv;
        break missingId;
      }
      ImageView coverIv = ViewBindings.findChildViewById(rootView, R.id.cover_iv);
      if (coverIv == null) {
        id = R.id.cover_iv;
        break missingId;
      }
      TextView descTv = ViewBindings.findChildViewById(rootView, R.id.desc_tv);
      if (descTv == null) {
        id = R.id.desc_tv;
        break missingId;
      }
      // detailsRoot is the root itself cast, not a child lookup, so it needs no null check, and
      // detailsRoot and getRoot() return the same object. A root that is not a ConstraintLayout
      // fails here with a ClassCastException.
      ConstraintLayout detailsRoot = (ConstraintLayout) rootView;
      TextView directorTv = ViewBindings.findChildViewById(rootView, R.id.director_tv);
      if (directorTv == null) {
        id = R.id.director_tv;
        break missingId;
      }
      TextView doubanTv = ViewBindings.findChildViewById(rootView, R.id.douban_tv);
      if (doubanTv == null) {
        id = R.id.douban_tv;
        break missingId;
      }
      TextView remarkTv = ViewBindings.findChildViewById(rootView, R.id.remark_tv);
      if (remarkTv == null) {
        id = R.id.remark_tv;
        break missingId;
      }
      TextView subTitleView = ViewBindings.findChildViewById(rootView, R.id.sub_title_view);
      if (subTitleView == null) {
        id = R.id.sub_title_view;
        break missingId;
      }
      LinearLayout titleContainer = ViewBindings.findChildViewById(rootView, R.id.title_container);
      if (titleContainer == null) {
        id = R.id.title_container;
        break missingId;
      }
      TextView titleView = ViewBindings.findChildViewById(rootView, R.id.title_view);
      if (titleView == null) {
        id = R.id.title_view;
        break missingId;
      }
      TextView yearTv = ViewBindings.findChildViewById(rootView, R.id.year_tv);
      if (yearTv == null) {
        id = R.id.year_tv;
        break missingId;
      }
      return new FragmentDetailRow1Binding((ConstraintLayout) rootView, actorTv, areaTv, coverIv,
          descTv, detailsRoot, directorTv, doubanTv, remarkTv, subTitleView, titleContainer,
          titleView, yearTv);
    }
    // getResourceName turns the int id into its package:type/entry name so the message is
    // readable; the exception is unchecked, so callers need not declare it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
