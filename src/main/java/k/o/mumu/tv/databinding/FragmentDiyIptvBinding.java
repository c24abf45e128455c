/*
 * Binds the layout for the custom IPTV screen, a ConstraintLayout holding a button, a QR
 * ImageView, five TextViews and a Guideline. inflate builds the tree from
 * R.layout.fragment_diy_iptv and bind resolves all eight children by id in a fixed order. It stops
 * at the first missing one and reports it. A binding that is returned therefore has every field
 * set, and callers work through the public final fields.
 */
package k.o.mumu.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import k.o.mumu.tv.R;

public final class FragmentDiyIptvBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnClearIptv;

  @NonNull
  public final TextView line1Tip;

  @NonNull
  public final TextView line2Tip;

  @NonNull
  public final TextView line3Tip;

  @NonNull
  public final TextView line4Tip;

  /**
   * The Guideline is looked up and stored like the other children, so the layout must give it the
   * line_mid id or bind fails.
   */
  @NonNull
  public final Guideline lineMid;

  @NonNull
  public final ImageView qrImage;

  @NonNull
  public final TextView tvTip;

  /**
   * This constructor is private, so bind is the only path that creates an instance, and it runs
   * only after all eight lookups have returned non-null.
   */
  private FragmentDiyIptvBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnClearIptv, @NonNull TextView line1Tip, @NonNull TextView line2Tip,
      @NonNull TextView line3Tip, @NonNull TextView line4Tip, @NonNull Guideline lineMid,
      @NonNull ImageView qrImage, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.btnClearIptv = btnClearIptv;
    this.line1Tip = line1Tip;
    this.line2Tip = line2Tip;
    this.line3Tip = line3Tip;
    this.line4Tip = line4Tip;
    this.lineMid = lineMid;
    this.qrImage = qrImage;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiyIptvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiyIptvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToRoot false so that it takes parent's layout params; the
    // optional attach follows, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_diy_iptv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiyIptvBinding bind(@NonNull View rootView) {
    int id;
    // The order is btn_clear_iptv, then the four line tips, line_mid, qr_image and tv_tip. For
    // example, if line3_tip and tv_tip are both absent, the exception names line3_tip, because the
    // block is left there before tv_tip is ever checked.
    missingId: {
      Button btnClearIptv = ViewBindings.findChildViewById(rootView, R.id.btn_clear_iptv);
      if (btnClearIptv == null) {
        id = R.id.btn_clear_iptv;
        break missingId;
      }
      TextView line1Tip = ViewBindings.findChildViewById(rootView, R.id.line1_tip);
      if (line1Tip == null) {
        id = R.id.line1_tip;
        break missingId;
      }
      TextView line2Tip = ViewBindings.findChildViewById(rootView, R.id.line2_tip);
      if (line2Tip == null) {
        id = R.id.line2_tip;
        break missingId;
      }
      TextView line3Tip = ViewBindings.findChildViewById(rootView, R.id.line3_tip);
      if (line3Tip == null) {
        id = R.id.line3_tip;
        break missingId;
      }
      TextView line4Tip = ViewBindings.findChildViewById(rootView, R.id.line4_tip);
      if (line4Tip == null) {
        id = R.id.line4_tip;
        break missingId;
      }
      Guideline lineMid = ViewBindings.findChildViewById(rootView, R.id.line_mid);
      if (lineMid == null) {
        id = R.id.line_mid;
        break missingId;
      }
      ImageView qrImage = ViewBindings.findChildViewById(rootView, R.id.qr_image);
      if (qrImage == null) {
        id = R.id.qr_image;
        break missingId;
      }
      TextView tvTip = ViewBindings.findChildViewById(rootView, R.id.tv_tip);
      if (tvTip == null) {
        id = R.id.tv_tip;
        break missingId;
      }
      // The root is cast only after every child is found, so a root that is not a ConstraintLayout
      // throws a ClassCastException here rather than the missing-id exception.
      return new FragmentDiyIptvBinding((ConstraintLayout) rootView, btnClearIptv, line1Tip,
          line2Tip, line3Tip, line4Tip, lineMid, qrImage, tvTip);
    }
    // The int id is turned into its resource name so the message identifies which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
