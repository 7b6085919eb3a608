/*
 * Gives ViewBinding access to a RelativeLayout root through getRoot and holds no child view
 * references or inflate methods.
 */
package com.sohu.ai.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CvTestSwitcherBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
