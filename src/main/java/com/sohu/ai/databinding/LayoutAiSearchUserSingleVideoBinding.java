/*
 * Implements ViewBinding for a layout rooted at a ConstraintLayout, returning the rootView field
 * from getRoot.
 */
package com.sohu.ai.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutAiSearchUserSingleVideoBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
