/*
 * Wraps an already inflated loading layout whose root is a RelativeLayout holding one required
 * NewRotateImageView. bind finds that child by id and builds the binding, or throws a
 * NullPointerException naming the absent id.
 */
package com.sohu.ai.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.sohu.ai.R;
import com.sohu.ai.ui.view.NewRotateImageView;

public final class IncludeLoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NewRotateImageView rotateImageView;

  private IncludeLoadingBinding(@NonNull RelativeLayout rootView,
      @NonNull NewRotateImageView rotateImageView) {
    this.rootView = rootView;
    this.rotateImageView = rotateImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeLoadingBinding bind(@NonNull View rootView) {
    // The lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block to the error path below, with id still set to the
    // id that was searched for.
    missingId: {
      id = R.id.loading_rotate_image;
      NewRotateImageView rotateImageView = rootView.findViewById(id);
      if (rotateImageView == null) {
        break missingId;
      }

      // The root is cast only after the child is found; a root of another type throws
      // ClassCastException.
      return new IncludeLoadingBinding((RelativeLayout) rootView, rotateImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
