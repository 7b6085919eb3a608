/*
 * Binds the view_upgrade_dialog layout, whose root is a FrameLayout. bind looks up six child views
 * in order and throws a NullPointerException naming the first absent ID; otherwise it stores every
 * found view in a public field. inflate creates the tree and calls bind.
 */
package com.sohu.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.ai.R;

public final class ViewUpgradeDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView autoLoginView;

  /**
   * This is a Fresco SimpleDraweeView found under R.id.banner_view.
   */
  @NonNull
  public final SimpleDraweeView bannerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView textView3;

  /**
   * This is the view found under R.id.greet_top_text2, an ID the greet-top binding also uses.
   * Lookups only search this view tree, so the shared ID picks this layout's own view.
   */
  @NonNull
  public final TextView textView7;

  private ViewUpgradeDialogBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView autoLoginView, @NonNull SimpleDraweeView bannerView,
      @NonNull ProgressBar progressBar, @NonNull TextView titleText, @NonNull TextView textView3,
      @NonNull TextView textView7) {
    this.rootView = rootView;
    this.autoLoginView = autoLoginView;
    this.bannerView = bannerView;
    this.progressBar = progressBar;
    this.titleText = titleText;
    this.textView3 = textView3;
    this.textView7 = textView7;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUpgradeDialogBinding bind(@NonNull View rootView) {
    // Lookups run in the order auto_login_view, banner_view, progress_bar, title_text, text_view3,
    // greet_top_text2. If all are present except progress_bar, id is R.id.progress_bar at the
    // break and the message names it.
    int id;
    missingId: {
      id = R.id.auto_login_view;
      ImageView autoLoginView = (ImageView) rootView.findViewById(id);
      if (autoLoginView == null) {
        break missingId;
      }

      id = R.id.banner_view;
      SimpleDraweeView bannerView = (SimpleDraweeView) rootView.findViewById(id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.text_view3;
      TextView textView3 = (TextView) rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.greet_top_text2;
      TextView textView7 = (TextView) rootView.findViewById(id);
      if (textView7 == null) {
        break missingId;
      }

      // This line is reached only when all six lookups returned non-null; the root must be a
      // FrameLayout or the cast throws ClassCastException.
      return new ViewUpgradeDialogBinding((FrameLayout) rootView, autoLoginView, bannerView,
          progressBar, titleText, textView3, textView7);
    }
    // The full resource name, in package:type/entry form, is appended to the message on the next
    // line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewUpgradeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the dialog layout's own root for bind; addView below attaches it, and
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_upgrade_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
