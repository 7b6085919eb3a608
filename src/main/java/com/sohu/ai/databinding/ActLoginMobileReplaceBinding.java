/*
 * Binds the act_login_mobile_replace layout to typed fields. inflate builds the tree from that
 * resource and hands its root to bind, which looks up twenty-two views by id in a fixed order.
 * Every one of the twenty-two must be present. The private constructor keeps seventeen of them as
 * public final fields next to the root; the other five are checked for presence only. A binding
 * exists only if every lookup succeeds, and its fields cannot change once it is built.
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
import com.sohu.ai.ui.login.view.PhoneZoneView;
import com.sohu.ai.ui.view.NoSpaceTextView2;
import com.sohu.ai.ui.view.TitleBar;

public final class ActLoginMobileReplaceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from the view with id login_title_text, not from an id that matches the field's name.
   */
  @NonNull
  public final NoSpaceTextView2 noSpaceTextView;

  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final EditText codeInput;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final EditText accountInput;

  @NonNull
  public final ImageView clearImage;

  @NonNull
  public final ImageView passwordToggleImage;

  /**
   * Comes from zone_row; the similar replace_password_mode_zone_row view is required by bind but
   * not kept.
   */
  @NonNull
  public final RelativeLayout zoneRow;

  @NonNull
  public final PhoneZoneView primaryZoneView;

  @NonNull
  public final PhoneZoneView secondaryZoneView;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View middleDivider;

  @NonNull
  public final View bottomDivider;

  /**
   * Looked up under replace_password_mode_input_layout; after binding, this field is the only way
   * to reach that view.
   */
  @NonNull
  public final LinearLayout layoutPicCode;

  /**
   * The rows, the collapsed layout, scroll view and agreement text passed here get no field, but
   * bind() still requires each of them to exist. passwordModeInputLayout holds the picture code input.
   */
  private ActLoginMobileReplaceBinding(@NonNull LinearLayout rootView,
      @NonNull NoSpaceTextView2 noSpaceTextView, @NonNull EditText phoneInput,
      @NonNull EditText codeInput, @NonNull EditText passwordInput,
      @NonNull EditText accountInput, @NonNull ImageView clearImage,
      @NonNull ImageView passwordToggleImage, @NonNull RelativeLayout passwordModeZoneRow,
      @NonNull RelativeLayout logoRow, @NonNull RelativeLayout zoneRow,
      @NonNull LinearLayout passwordModeInputLayout,
      @NonNull LinearLayout primaryAccountCollapsedLayout, @NonNull PhoneZoneView primaryZoneView,
      @NonNull PhoneZoneView secondaryZoneView, @NonNull ScrollView scrollView,
      @NonNull SimpleDraweeView avatarView, @NonNull TitleBar titleBar,
      @NonNull TextView subtitleText, @NonNull NoSpaceTextView2 userAgreementTextView,
      @NonNull View topDivider, @NonNull View middleDivider, @NonNull View bottomDivider) {
    this.rootView = rootView;
    this.noSpaceTextView = noSpaceTextView;
    this.phoneInput = phoneInput;
    this.codeInput = codeInput;
    this.passwordInput = passwordInput;
    this.accountInput = accountInput;
    this.clearImage = clearImage;
    this.passwordToggleImage = passwordToggleImage;
    this.zoneRow = zoneRow;
    this.layoutPicCode = passwordModeInputLayout;
    this.primaryZoneView = primaryZoneView;
    this.secondaryZoneView = secondaryZoneView;
    this.avatarView = avatarView;
    this.titleBar = titleBar;
    this.subtitleText = subtitleText;
    this.topDivider = topDivider;
    this.middleDivider = middleDivider;
    this.bottomDivider = bottomDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActLoginMobileReplaceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the returned root sits in no hierarchy until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActLoginMobileReplaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false on purpose: the parent only supplies LayoutParams, addView below attaches, and
    // the inflater returns the layout's own root for bind rather than the parent.
    View root = inflater.inflate(R.layout.act_login_mobile_replace, parent, false);
    // If attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActLoginMobileReplaceBinding bind(@NonNull View rootView) {
    // Lives outside the labelled block, so after a break it still carries the id that failed.
    int id;
    // Lookups run top to bottom, and the first null breaks out, so only the earliest missing id is
    // reported. Example: with phone_input and bottom_divider both absent, the error names
    // phone_input. A view present under an id but of the wrong class throws ClassCastException at
    // its cast.
    missingId: {
      // Requires the view under login_title_text to be a NoSpaceTextView2; a plain TextView there
      // would fail the cast.
      id = R.id.login_title_text;
      NoSpaceTextView2 noSpaceTextView = (NoSpaceTextView2) rootView.findViewById(id);
      if (noSpaceTextView == null) {
        break missingId;
      }

      id = R.id.phone_input;
      EditText phoneInput = (EditText) rootView.findViewById(id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.replace_code_input;
      EditText codeInput = (EditText) rootView.findViewById(id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.replace_password_input;
      EditText passwordInput = (EditText) rootView.findViewById(id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.account_input;
      EditText accountInput = (EditText) rootView.findViewById(id);
      if (accountInput == null) {
        break missingId;
      }

      id = R.id.replace_clear_image;
      ImageView clearImage = (ImageView) rootView.findViewById(id);
      if (clearImage == null) {
        break missingId;
      }

      id = R.id.password_toggle_image;
      ImageView passwordToggleImage = (ImageView) rootView.findViewById(id);
      if (passwordToggleImage == null) {
        break missingId;
      }

      id = R.id.replace_password_mode_zone_row;
      RelativeLayout passwordModeZoneRow = (RelativeLayout) rootView.findViewById(id);
      if (passwordModeZoneRow == null) {
        break missingId;
      }

      id = R.id.replace_logo_row;
      RelativeLayout logoRow = (RelativeLayout) rootView.findViewById(id);
      if (logoRow == null) {
        break missingId;
      }

      id = R.id.zone_row;
      RelativeLayout zoneRow = (RelativeLayout) rootView.findViewById(id);
      if (zoneRow == null) {
        break missingId;
      }

      id = R.id.replace_password_mode_input_layout;
      LinearLayout passwordModeInputLayout = (LinearLayout) rootView.findViewById(id);
      if (passwordModeInputLayout == null) {
        break missingId;
      }

      id = R.id.primary_account_collapsed_layout;
      LinearLayout primaryAccountCollapsedLayout = (LinearLayout) rootView.findViewById(id);
      if (primaryAccountCollapsedLayout == null) {
        break missingId;
      }

      id = R.id.primary_zone_view;
      PhoneZoneView primaryZoneView = (PhoneZoneView) rootView.findViewById(id);
      if (primaryZoneView == null) {
        break missingId;
      }

      id = R.id.secondary_zone_view;
      PhoneZoneView secondaryZoneView = (PhoneZoneView) rootView.findViewById(id);
      if (secondaryZoneView == null) {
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
      // The view under login_hint_text must be a NoSpaceTextView2, or the cast throws before the
      // remaining lookups.
      NoSpaceTextView2 userAgreementTextView = (NoSpaceTextView2) rootView.findViewById(id);
      if (userAgreementTextView == null) {
        break missingId;
      }

      id = R.id.top_divider;
      // The divider lookups have no cast, because findViewById already returns View, so any view
      // type under these ids is accepted.
      View topDivider = rootView.findViewById(id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.middle_divider;
      View middleDivider = rootView.findViewById(id);
      if (middleDivider == null) {
        break missingId;
      }

      id = R.id.bottom_divider;
      View bottomDivider = rootView.findViewById(id);
      if (bottomDivider == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, so a root of another type throws ClassCastException even
      // if all twenty-two children exist.
      return new ActLoginMobileReplaceBinding((LinearLayout) rootView, noSpaceTextView, phoneInput,
          codeInput, passwordInput, accountInput, clearImage, passwordToggleImage,
          passwordModeZoneRow, logoRow, zoneRow, passwordModeInputLayout,
          primaryAccountCollapsedLayout, primaryZoneView, secondaryZoneView, scrollView,
          avatarView, titleBar, subtitleText, userAgreementTextView, topDivider, middleDivider,
          bottomDivider);
    }
    // Converts the id left by the break into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Surfaces the absence as a NullPointerException; both inflate overloads pass it on because
    // they call bind directly.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
