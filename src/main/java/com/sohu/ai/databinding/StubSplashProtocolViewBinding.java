/*
 * Implements ViewBinding whose root view is itself a SplashProtocolView, returned by getRoot from
 * the private rootView field.
 */
package com.sohu.ai.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.sohu.ai.channel.splash.SplashProtocolView;

public final class StubSplashProtocolViewBinding implements ViewBinding {
  @NonNull
  private SplashProtocolView rootView;

  @Override
  @NonNull
  public SplashProtocolView getRoot() {
    return rootView;
  }
}
