/*
 * Wraps an already-built FrameLayout as a ViewBinding: the public constructor stores it and
 * getRoot returns it, with no view lookups.
 */
package com.sohu.ai.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActAccountBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  public ActAccountBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
