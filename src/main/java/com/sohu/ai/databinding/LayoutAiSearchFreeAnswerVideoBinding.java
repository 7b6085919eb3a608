/*
 * Binds a layout whose root view is itself the RecyclerViewInViewPager2. bind does no child
 * lookup: it casts the root and stores that one object both as the root and as pager.
 */
package com.sohu.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sohu.ai.R;
import com.sohu.ai.ui.view.RecyclerViewInViewPager2;

public final class LayoutAiSearchFreeAnswerVideoBinding implements ViewBinding {
  @NonNull
  private final RecyclerViewInViewPager2 rootView;

  @NonNull
  public final RecyclerViewInViewPager2 pager;

  private LayoutAiSearchFreeAnswerVideoBinding(@NonNull RecyclerViewInViewPager2 rootView,
      @NonNull RecyclerViewInViewPager2 pager) {
    this.rootView = rootView;
    this.pager = pager;
  }

  @Override
  @NonNull
  public RecyclerViewInViewPager2 getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAiSearchFreeAnswerVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAiSearchFreeAnswerVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root as the pager itself rather than the parent, which the cast in bind depends
    // on.
    View root = inflater.inflate(R.layout.layout_ai_search_free_answer_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAiSearchFreeAnswerVideoBinding bind(@NonNull View rootView) {
    // A null root would otherwise cast without error and yield a binding holding null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is any other view type. After this, pager and getRoot
    // return the same object.
    RecyclerViewInViewPager2 pager = (RecyclerViewInViewPager2) rootView;

    return new LayoutAiSearchFreeAnswerVideoBinding((RecyclerViewInViewPager2) rootView, pager);
  }
}
