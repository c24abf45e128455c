/*
 * Holds typed references to the player controller layout's buttons, containers and text views, so
 * callers can reach them without repeated id lookups. inflate adds the layout's content into a
 * parent the caller supplies, then passes that parent to bind. bind finds each required child by
 * id under the root and hands them all to the private constructor. Every field is resolved once at
 * bind time and never reassigned, so a binding stays tied to the view tree it was built from. A
 * tree lacking any of the fifteen ids makes bind throw instead of returning a partly filled
 * binding.
 */
package k.o.mumu.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import k.o.mumu.tv.R;

public final class LayoutPlayerControllerBinding implements ViewBinding {
  /**
   * The view passed to bind; when built through inflate this is the caller's parent, not a view
   * created for the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton btnNext;

  @NonNull
  public final ImageButton btnPre;

  @NonNull
  public final LinearLayout exoBasicControls;

  @NonNull
  public final FrameLayout exoBottomBar;

  @NonNull
  public final LinearLayout exoCenterControls;

  @NonNull
  public final TextView exoDuration;

  @NonNull
  public final ImageButton exoPlayPause;

  @NonNull
  public final TextView exoPosition;

  /**
   * Typed only as View, so bind accepts whatever view class carries this id.
   */
  @NonNull
  public final View exoProgressPlaceholder;

  @NonNull
  public final ImageButton exoSettings;

  @NonNull
  public final LinearLayout exoTime;

  @NonNull
  public final TextView playerBottomTip;

  @NonNull
  public final TextView playerTopTip;

  @NonNull
  public final TextView playerVodDrama;

  @NonNull
  public final TextView playerVodName;

  /**
   * Private so instances come only from bind, which has already checked that no argument is null.
   */
  private LayoutPlayerControllerBinding(@NonNull View rootView, @NonNull ImageButton btnNext,
      @NonNull ImageButton btnPre, @NonNull LinearLayout exoBasicControls,
      @NonNull FrameLayout exoBottomBar, @NonNull LinearLayout exoCenterControls,
      @NonNull TextView exoDuration, @NonNull ImageButton exoPlayPause,
      @NonNull TextView exoPosition, @NonNull View exoProgressPlaceholder,
      @NonNull ImageButton exoSettings, @NonNull LinearLayout exoTime,
      @NonNull TextView playerBottomTip, @NonNull TextView playerTopTip,
      @NonNull TextView playerVodDrama, @NonNull TextView playerVodName) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnPre = btnPre;
    this.exoBasicControls = exoBasicControls;
    this.exoBottomBar = exoBottomBar;
    this.exoCenterControls = exoCenterControls;
    this.exoDuration = exoDuration;
    this.exoPlayPause = exoPlayPause;
    this.exoPosition = exoPosition;
    this.exoProgressPlaceholder = exoProgressPlaceholder;
    this.exoSettings = exoSettings;
    this.exoTime = exoTime;
    this.playerBottomTip = playerBottomTip;
    this.playerTopTip = playerTopTip;
    this.playerVodDrama = playerVodDrama;
    this.playerVodName = playerVodName;
  }

  @Override
  @NonNull
  public View getRoot() {
    // After inflate this is the parent container that was given there.
    return rootView;
  }

  @NonNull
  public static LayoutPlayerControllerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation alone does not stop a null at run time, so this check fails fast with the
    // name "parent" instead of binding against a null root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent and returns parent, so the
    // return value is not needed and bind searches parent itself.
    inflater.inflate(R.layout.layout_player_controller, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutPlayerControllerBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one ends the block with its id.
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds the id just tried,
    // so only a full run reaches the return; e.g. if btn_next is found but btn_pre is not, the
    // exception names btn_pre and the later ids are never checked.
    missingId: {
      id = R.id.btn_next;
      ImageButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_pre;
      ImageButton btnPre = ViewBindings.findChildViewById(rootView, id);
      if (btnPre == null) {
        break missingId;
      }

      id = R.id.exo_basic_controls;
      LinearLayout exoBasicControls = ViewBindings.findChildViewById(rootView, id);
      if (exoBasicControls == null) {
        break missingId;
      }

      id = R.id.exo_bottom_bar;
      FrameLayout exoBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (exoBottomBar == null) {
        break missingId;
      }

      id = R.id.exo_center_controls;
      LinearLayout exoCenterControls = ViewBindings.findChildViewById(rootView, id);
      if (exoCenterControls == null) {
        break missingId;
      }

      id = R.id.exo_duration;
      TextView exoDuration = ViewBindings.findChildViewById(rootView, id);
      if (exoDuration == null) {
        break missingId;
      }

      id = R.id.exo_play_pause;
      ImageButton exoPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayPause == null) {
        break missingId;
      }

      id = R.id.exo_position;
      TextView exoPosition = ViewBindings.findChildViewById(rootView, id);
      if (exoPosition == null) {
        break missingId;
      }

      id = R.id.exo_progress_placeholder;
      View exoProgressPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (exoProgressPlaceholder == null) {
        break missingId;
      }

      id = R.id.exo_settings;
      ImageButton exoSettings = ViewBindings.findChildViewById(rootView, id);
      if (exoSettings == null) {
        break missingId;
      }

      id = R.id.exo_time;
      LinearLayout exoTime = ViewBindings.findChildViewById(rootView, id);
      if (exoTime == null) {
        break missingId;
      }

      id = R.id.player_bottom_tip;
      TextView playerBottomTip = ViewBindings.findChildViewById(rootView, id);
      if (playerBottomTip == null) {
        break missingId;
      }

      id = R.id.player_top_tip;
      TextView playerTopTip = ViewBindings.findChildViewById(rootView, id);
      if (playerTopTip == null) {
        break missingId;
      }

      id = R.id.player_vod_drama;
      TextView playerVodDrama = ViewBindings.findChildViewById(rootView, id);
      if (playerVodDrama == null) {
        break missingId;
      }

      id = R.id.player_vod_name;
      TextView playerVodName = ViewBindings.findChildViewById(rootView, id);
      if (playerVodName == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded, so every constructor argument is
      // non-null.
      return new LayoutPlayerControllerBinding(rootView, btnNext, btnPre, exoBasicControls,
          exoBottomBar, exoCenterControls, exoDuration, exoPlayPause, exoPosition,
          exoProgressPlaceholder, exoSettings, exoTime, playerBottomTip, playerTopTip,
          playerVodDrama, playerVodName);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name, such as one
    // ending in id/btn_pre, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
