/*
 * Implements ViewBinding for a layout whose root is a ConstraintLayout, and getRoot hands back
 * that stored root view.
 */
package com.sohu.ai.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class VwLoginCheckTipsBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
