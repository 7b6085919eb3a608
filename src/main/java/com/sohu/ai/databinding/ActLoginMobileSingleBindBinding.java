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
import com.sohu.ai.ui.login.view.LoginProtocolView;
import com.sohu.ai.ui.login.view.PhoneZoneView;
import com.sohu.ai.ui.view.TitleBar;

/**
 * Typed handles to this layout's views; every field is final and assigned only after its lookup
 * returned non-null.
 */
public final class ActLoginMobileSingleBindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final EditText codeInput;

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
    return inflate(inflater, null, false);
  }

  /**
   * The parent only provides layout params during inflation; attaching happens afterwards, so
   * attachToParent true needs a non-null parent.
   */
  @NonNull
  public static ActLoginMobileSingleBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131492899, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required view in order. The first null exits the labeled block with id holding
   * that view's id, which the exception then reports. Never returns null.
   */
  @NonNull
  public static ActLoginMobileSingleBindBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Bound as a plain TextView here, so any TextView subclass in the layout satisfies the cast.
      id = 2131296384;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131296529;
      EditText phoneInput = (EditText) rootView.findViewById(id);
      if (phoneInput == null) {
        break missingId;
      }

      id = 2131296531;
      EditText codeInput = (EditText) rootView.findViewById(id);
      if (codeInput == null) {
        break missingId;
      }

      id = 2131296534;
      EditText passwordInput = (EditText) rootView.findViewById(id);
      if (passwordInput == null) {
        break missingId;
      }

      id = 2131296652;
      ImageView clearImage = (ImageView) rootView.findViewById(id);
      if (clearImage == null) {
        break missingId;
      }

      id = 2131296678;
      LinearLayout logoRow = (LinearLayout) rootView.findViewById(id);
      if (logoRow == null) {
        break missingId;
      }

      id = 2131296682;
      RelativeLayout passwordModeZoneRow = (RelativeLayout) rootView.findViewById(id);
      if (passwordModeZoneRow == null) {
        break missingId;
      }

      id = 2131296685;
      RelativeLayout zoneRow = (RelativeLayout) rootView.findViewById(id);
      if (zoneRow == null) {
        break missingId;
      }

      id = 2131296702;
      LinearLayout passwordModeInputLayout = (LinearLayout) rootView.findViewById(id);
      if (passwordModeInputLayout == null) {
        break missingId;
      }

      id = 2131296841;
      PhoneZoneView zoneView = (PhoneZoneView) rootView.findViewById(id);
      if (zoneView == null) {
        break missingId;
      }

      id = 2131296916;
      ScrollView scrollView = (ScrollView) rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131296925;
      SimpleDraweeView avatarView = (SimpleDraweeView) rootView.findViewById(id);
      if (avatarView == null) {
        break missingId;
      }

      id = 2131297061;
      TitleBar titleBar = (TitleBar) rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = 2131297143;
      TextView subtitleText = (TextView) rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131297180;
      TextView hintText = (TextView) rootView.findViewById(id);
      if (hintText == null) {
        break missingId;
      }

      // A plain View lookup needs no cast, so any view type carrying this id is accepted.
      id = 2131297193;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = 2131297229;
      LoginProtocolView protocolView = (LoginProtocolView) rootView.findViewById(id);
      if (protocolView == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActLoginMobileSingleBindBinding((LinearLayout) rootView, titleText, phoneInput,
          codeInput, passwordInput, clearImage, logoRow, passwordModeZoneRow, zoneRow,
          passwordModeInputLayout, zoneView, scrollView, avatarView, titleBar, subtitleText, hintText,
          divider, protocolView);
    }
    // Only reached through a break; the missing id is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
