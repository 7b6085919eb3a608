/*
 * Wraps a FrameLayout root so callers reach it through the ViewBinding interface via getRoot.
 */
package com.sohu.ai.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewHomePushGuideHuaweiBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

}
