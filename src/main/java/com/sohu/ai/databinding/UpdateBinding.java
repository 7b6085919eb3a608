/*
 * Binds the update layout: a RelativeLayout root with an UpgradeDialogView, a NewRotateImageView,
 * an inner content RelativeLayout and a title TextView. Both inflate overloads end in bind. bind
 * resolves the four child ids in order and either builds the binding or throws
 * NullPointerException naming the first missing id.
 */
package com.sohu.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sohu.ai.R;
import com.sohu.ai.ui.homepage.view.UpgradeDialogView;
import com.sohu.ai.ui.view.NewRotateImageView;

public final class UpdateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final UpgradeDialogView upgradeDialogView;

  @NonNull
  public final NewRotateImageView rotateImageView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TextView titleTextView;

  private UpdateBinding(@NonNull RelativeLayout rootView,
      @NonNull UpgradeDialogView upgradeDialogView, @NonNull NewRotateImageView rotateImageView,
      @NonNull RelativeLayout contentLayout, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.upgradeDialogView = upgradeDialogView;
    this.rotateImageView = rotateImageView;
    this.contentLayout = contentLayout;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root unattached, and its layout_ attributes have no container
    // to produce LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false keeps the return value as this layout's root rather than parent, so bind
    // receives the right view; parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each failed lookup breaks out with id naming that view, e.g. a layout lacking
    // rotateImageView reports id/rotateImageView.
    missingId: {
      id = R.id.upgradeDialogView;
      UpgradeDialogView upgradeDialogView = rootView.findViewById(id);
      if (upgradeDialogView == null) {
        break missingId;
      }

      id = R.id.rotateImageView;
      NewRotateImageView rotateImageView = rootView.findViewById(id);
      if (rotateImageView == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      RelativeLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, otherwise this cast throws ClassCastException.
      return new UpdateBinding((RelativeLayout) rootView, upgradeDialogView, rotateImageView,
          contentLayout, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
