/*
 * Implements ViewBinding for a LinearLayout-rooted layout; getRoot returns the private rootView
 * field and nothing else is kept.
 */
package com.sohu.ai.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SearchAiChatAnswerVerPlaylistItemBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
