/*
 * Binds the splash protocol view tree from an existing root via bind. bind resolves nine child ids
 * in order, from the mask and icon through the container and protocol content layouts to five
 * TextViews, then wraps them with the root. The first absent id ends bind with a
 * NullPointerException naming it. Only the content layout and the five TextViews become fields.
 */
package com.sohu.ai.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.sohu.ai.R;

public final class VSplashProtocolBinding implements ViewBinding {
  /**
   * Typed as View, so bind takes any root without a cast and getRoot returns it as that plain
   * View.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final TextView thirdTextView;

  @NonNull
  public final TextView fourthTextView;

  @NonNull
  public final TextView fifthTextView;

  /**
   * maskView, iconImageView and containerLayout are required by bind but not assigned, so the
   * binding gives no access to them.
   */
  private VSplashProtocolBinding(@NonNull View rootView, @NonNull View maskView,
      @NonNull ImageView iconImageView, @NonNull ConstraintLayout containerLayout,
      @NonNull LinearLayout contentLayout, @NonNull TextView firstTextView,
      @NonNull TextView secondTextView, @NonNull TextView thirdTextView,
      @NonNull TextView fourthTextView, @NonNull TextView fifthTextView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
    this.fourthTextView = fourthTextView;
    this.fifthTextView = fifthTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VSplashProtocolBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // Checks run in the order written, so if both maskView and fifthTextView are missing the
      // message names maskView.
      id = R.id.maskView;
      View maskView = rootView.findViewById(id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      ImageView iconImageView = rootView.findViewById(id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.containerLayout;
      ConstraintLayout containerLayout = rootView.findViewById(id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.protocolContentLayout;
      // The contentLayout field comes from the protocolContentLayout id, not from an id matching
      // the field name.
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.firstTextView;
      TextView firstTextView = rootView.findViewById(id);
      if (firstTextView == null) {
        break missingId;
      }

      id = R.id.secondTextView;
      TextView secondTextView = rootView.findViewById(id);
      if (secondTextView == null) {
        break missingId;
      }

      id = R.id.thirdTextView;
      TextView thirdTextView = rootView.findViewById(id);
      if (thirdTextView == null) {
        break missingId;
      }

      id = R.id.fourthTextView;
      TextView fourthTextView = rootView.findViewById(id);
      if (fourthTextView == null) {
        break missingId;
      }

      id = R.id.fifthTextView;
      TextView fifthTextView = rootView.findViewById(id);
      if (fifthTextView == null) {
        break missingId;
      }

      // rootView is passed uncast, as the constructor and field take a plain View.
      return new VSplashProtocolBinding(rootView, maskView, iconImageView, containerLayout,
          contentLayout, firstTextView, secondTextView, thirdTextView, fourthTextView,
          fifthTextView);
    }
    // getResourceName turns the last id set into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
