/*
 * Implements ViewBinding with a RelativeLayout root, which getRoot returns unchanged from the
 * private rootView field.
 */
package com.sohu.ai.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SearchAiSessionListPopWindowBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
