/*
 * Implements ViewBinding for a layout rooted in an AppCompat LinearLayoutCompat, which getRoot
 * returns with that narrower type so callers need no cast.
 */
package com.sohu.ai.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

public final class WindowPermissionHintBinding implements ViewBinding {
  @NonNull
  private LinearLayoutCompat rootView;

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }
}
