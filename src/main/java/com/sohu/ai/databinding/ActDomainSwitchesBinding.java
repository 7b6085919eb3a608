/*
 * Implements ViewBinding with a LinearLayout root that getRoot returns as stored; it holds no
 * child view fields.
 */
package com.sohu.ai.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActDomainSwitchesBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
