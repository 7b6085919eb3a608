/*
 * Binds an already inflated splash container tree through bind alone. The FrameLayout root serves
 * as containerLayout, and bind checks three child ids before wrapping the root and the splash
 * FrameLayout. A missing child raises a NullPointerException naming its id.
 */
package com.sohu.ai.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.sohu.ai.R;

public final class VHomeSplashContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final FrameLayout splashLayout;

  /**
   * splashBackgroundView and splashCopyrightImageView are handed in so bind can pass all it found,
   * but only the root and the two FrameLayouts are kept.
   */
  private VHomeSplashContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout containerLayout, @NonNull FrameLayout splashLayout,
      @NonNull View splashBackgroundView, @NonNull ImageView splashCopyrightImageView) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.splashLayout = splashLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VHomeSplashContainerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // The root doubles as containerLayout, so a root that is not a FrameLayout throws
      // ClassCastException before any lookup.
      FrameLayout containerLayout = (FrameLayout) rootView;

      id = R.id.splashLayout;
      FrameLayout splashLayout = rootView.findViewById(id);
      if (splashLayout == null) {
        break missingId;
      }

      id = R.id.splashBackgroundView;
      // Only presence matters for this view; it is looked up as a plain View, so a view of any
      // type with that id passes.
      View splashBackgroundView = rootView.findViewById(id);
      if (splashBackgroundView == null) {
        break missingId;
      }

      id = R.id.splashCopyrightImageView;
      ImageView splashCopyrightImageView = rootView.findViewById(id);
      if (splashCopyrightImageView == null) {
        break missingId;
      }

      return new VHomeSplashContainerBinding((FrameLayout) rootView, containerLayout, splashLayout,
          splashBackgroundView, splashCopyrightImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
