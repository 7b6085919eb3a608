/*
 * A ViewBinding whose only state is a LinearLayout root field, returned unchanged by getRoot; it
 * has no lookups.
 */
package com.sohu.ai.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActIdDisplayTestBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
