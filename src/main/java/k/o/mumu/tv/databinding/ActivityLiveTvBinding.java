/*
 * Gives typed access to the views in the activity_live_tv layout: two fragment containers, a text
 * view, an image and the LinearLayout around it, all under a FrameLayout root. inflate creates the
 * tree and forwards the root to bind. bind looks up the five children in a fixed order and stops
 * at the first one that is absent. Callers therefore get either a binding whose five view fields
 * are all non-null or a NullPointerException naming the missing ID; there is no partial binding.
 */
package k.o.mumu.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import k.o.mumu.tv.R;

public final class ActivityLiveTvBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView channelListFragment;

  @NonNull
  public final TextView coinCount;

  @NonNull
  public final ImageView qrImg;

  @NonNull
  public final LinearLayout qrImgContainer;

  @NonNull
  public final FragmentContainerView webFragmentContainer;

  private ActivityLiveTvBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView channelListFragment, @NonNull TextView coinCount,
      @NonNull ImageView qrImg, @NonNull LinearLayout qrImgContainer,
      @NonNull FragmentContainerView webFragmentContainer) {
    this.rootView = rootView;
    this.channelListFragment = channelListFragment;
    this.coinCount = coinCount;
    this.qrImg = qrImg;
    this.qrImgContainer = qrImgContainer;
    this.webFragmentContainer = webFragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiveTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the view itself, so bind receives the
    // layout's own root rather than parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_live_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiveTvBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing child view so its ID can be reported.
    int id;
    missingId: {
      // Lookup order decides which ID is reported. If both coin_count and qr_img are absent, id
      // still holds coin_count when the break happens, so only that name appears in the message.
      id = R.id.channel_list_fragment;
      FragmentContainerView channelListFragment = ViewBindings.findChildViewById(rootView, id);
      if (channelListFragment == null) {
        break missingId;
      }

      id = R.id.coin_count;
      TextView coinCount = ViewBindings.findChildViewById(rootView, id);
      if (coinCount == null) {
        break missingId;
      }

      id = R.id.qr_img;
      ImageView qrImg = ViewBindings.findChildViewById(rootView, id);
      if (qrImg == null) {
        break missingId;
      }

      id = R.id.qr_img_container;
      LinearLayout qrImgContainer = ViewBindings.findChildViewById(rootView, id);
      if (qrImgContainer == null) {
        break missingId;
      }

      id = R.id.web_fragment_container;
      FragmentContainerView webFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (webFragmentContainer == null) {
        break missingId;
      }

      return new ActivityLiveTvBinding((FrameLayout) rootView, channelListFragment, coinCount,
          qrImg, qrImgContainer, webFragmentContainer);
    }
    // id holds whichever lookup failed, and getResourceName turns it into a package:type/name
    // string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
