/*
 * Holds a plain View as the root and returns it from getRoot to meet the ViewBinding contract.
 */
package com.sohu.ai.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewPrivacyUpdateBinding implements ViewBinding {
  @NonNull
  private View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
