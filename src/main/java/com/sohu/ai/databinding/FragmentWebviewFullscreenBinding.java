/*
 * Exposes a RelativeLayout root through the ViewBinding contract by returning its stored rootView
 * field.
 */
package com.sohu.ai.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentWebviewFullscreenBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
