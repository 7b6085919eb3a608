/*
 * Implements ViewBinding whose root is itself a LottieAnimationView, returned by getRoot straight
 * from the private rootView field.
 */
package com.sohu.ai.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class ProgressLottieBinding implements ViewBinding {
  @NonNull
  private LottieAnimationView rootView;

  @Override
  @NonNull
  public LottieAnimationView getRoot() {
    return rootView;
  }
}
