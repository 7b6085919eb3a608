/*
 * Implements ViewBinding for a layout rooted in a RelativeLayout, which getRoot returns with that
 * narrower type.
 */
package com.sohu.ai.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class VwTitlebarRightbtnBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
