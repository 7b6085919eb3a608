/*
 * Implements ViewBinding over a plain View root, and getRoot returns that stored root without a
 * cast.
 */
package com.sohu.ai.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class VwTitlebarTitlecenterGroupViewBinding implements ViewBinding {
  @NonNull
  private View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
