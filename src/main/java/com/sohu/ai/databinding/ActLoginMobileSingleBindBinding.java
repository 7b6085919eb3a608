/*
 * Binds the act_login_mobile_single_bind layout. inflate creates the tree from that resource and
 * passes its root to bind, which resolves seventeen ids in a fixed order. The private constructor
 * keeps fourteen views as public final fields next to the root; the other three are required but
 * not kept. A failed lookup stops at the first absent id and raises an exception naming it, so
 * bind never returns a partial binding.
 */
package com.sohu.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.ai.R;
import com.sohu.ai.ui.login.view.LoginProtocolView;
import com.sohu.ai.ui.login.view.PhoneZoneView;
import com.sohu.ai.ui.view.TitleBar;

public final class ActLoginMobileSingleBindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed TextView here, while the replace binding reads the same login_title_text id as
   * NoSpaceTextView2.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final EditText codeInput;

  /**
   * Filled from the view with id account_input, the same id that the replace binding assigns to
   * accountInput.
   */
  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final ImageView clearImage;

  @NonNull
  public final RelativeLayout zoneRow;

  @NonNull
  public final PhoneZoneView zoneView;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final View divider;

  @NonNull
  public final LoginProtocolView protocolView;

  /**
   * Assigned from the view under bind_password_mode_input_layout.
   */
  @NonNull
  public final LinearLayout layoutPicCode;

  /**
   * logoRow, passwordModeZoneRow and scrollView are accepted but not stored; bind() still fails
   * if any of them is absent. passwordModeInputLayout holds the picture code input.
   */
  private ActLoginMobileSingleBindBinding(@NonNull LinearLayout rootView,
      @NonNull TextView titleText, @NonNull EditText phoneInput, @NonNull EditText codeInput,
      @NonNull EditText passwordInput, @NonNull ImageView clearImage,
      @NonNull LinearLayout logoRow, @NonNull RelativeLayout passwordModeZoneRow,
      @NonNull RelativeLayout zoneRow, @NonNull LinearLayout passwordModeInputLayout,
      @NonNull PhoneZoneView zoneView, @NonNull ScrollView scrollView,
      @NonNull SimpleDraweeView avatarView, @NonNull TitleBar titleBar,
      @NonNull TextView subtitleText, @NonNull TextView hintText, @NonNull View divider,
      @NonNull LoginProtocolView protocolView) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.phoneInput = phoneInput;
    this.codeInput = codeInput;
    this.passwordInput = passwordInput;
    this.clearImage = clearImage;
    this.zoneRow = zoneRow;
    this.layoutPicCode = passwordModeInputLayout;
    this.zoneView = zoneView;
    this.avatarView = avatarView;
    this.titleBar = titleBar;
    this.subtitleText = subtitleText;
    this.hintText = hintText;
    this.divider = divider;
    this.protocolView = protocolView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActLoginMobileSingleBindBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach; the caller must place the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActLoginMobileSingleBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses false so the inflater returns the layout's root for bind; the parent only provides
    // LayoutParams, and addView below attaches when asked.
    View root = inflater.inflate(R.layout.act_login_mobile_single_bind, parent, false);
    // Needs a non-null parent whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActLoginMobileSingleBindBinding bind(@NonNull View rootView) {
    // Kept outside the block so that, after a break, it names the failing lookup.
    int id;
    // The checks run in order, and the first null exits. Example: if zone_view is missing, nothing
    // after it, such as scroll_view or protocol_view, is looked up, and the error names zone_view.
    missingId: {
      id = R.id.login_title_text;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.phone_input;
      EditText phoneInput = (EditText) rootView.findViewById(id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.bind_code_input;
      EditText codeInput = (EditText) rootView.findViewById(id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.account_input;
      EditText passwordInput = (EditText) rootView.findViewById(id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.bind_clear_image;
      ImageView clearImage = (ImageView) rootView.findViewById(id);
      if (clearImage == null) {
        break missingId;
      }

      id = R.id.bind_logo_row;
      // Here bind_logo_row must be a LinearLayout, unlike the RelativeLayout logo row in the
      // replace binding; any other type throws ClassCastException.
      LinearLayout logoRow = (LinearLayout) rootView.findViewById(id);
      if (logoRow == null) {
        break missingId;
      }

      id = R.id.bind_password_mode_zone_row;
      RelativeLayout passwordModeZoneRow = (RelativeLayout) rootView.findViewById(id);
      if (passwordModeZoneRow == null) {
        break missingId;
      }

      id = R.id.zone_row;
      RelativeLayout zoneRow = (RelativeLayout) rootView.findViewById(id);
      if (zoneRow == null) {
        break missingId;
      }

      id = R.id.bind_password_mode_input_layout;
      LinearLayout passwordModeInputLayout = (LinearLayout) rootView.findViewById(id);
      if (passwordModeInputLayout == null) {
        break missingId;
      }

      id = R.id.zone_view;
      PhoneZoneView zoneView = (PhoneZoneView) rootView.findViewById(id);
      if (zoneView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = (ScrollView) rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.login_avatar_view;
      SimpleDraweeView avatarView = (SimpleDraweeView) rootView.findViewById(id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = (TitleBar) rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = (TextView) rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.login_hint_text;
      TextView hintText = (TextView) rootView.findViewById(id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.divider;
      // No cast is needed, since findViewById returns View, so any view type under divider passes.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.protocol_view;
      // Must be a LoginProtocolView; a plain view under protocol_view fails the cast.
      LoginProtocolView protocolView = (LoginProtocolView) rootView.findViewById(id);
      if (protocolView == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, so binding a root of another type throws
      // ClassCastException.
      return new ActLoginMobileSingleBindBinding((LinearLayout) rootView, titleText, phoneInput,
          codeInput, passwordInput, clearImage, logoRow, passwordModeZoneRow, zoneRow,
          passwordModeInputLayout, zoneView, scrollView, avatarView, titleBar, subtitleText, hintText,
          divider, protocolView);
    }
    // Resolves the leftover id to its resource name for the message, then throws a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
