/*
 * Exposes a WindowInsetFrameLayout as the ViewBinding root; getRoot returns the stored field, and
 * the class offers no lookups.
 */
package com.sohu.ai.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.sohu.ai.mvp.ui.view.WindowInsetFrameLayout;

public final class ActDisplayBinding implements ViewBinding {
  @NonNull
  private WindowInsetFrameLayout rootView;

  @NonNull
  @Override
  public WindowInsetFrameLayout getRoot() {
    return rootView;
  }
}
