/*
 * Holds just a LinearLayout root for ViewBinding; getRoot hands back that field, and the class
 * declares no child views.
 */
package com.sohu.ai.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActLogcollectorBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
