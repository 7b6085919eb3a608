/*
 * Binds a layout whose root view is itself a RecyclerViewInViewPager2, so rootView and
 * recyclerView refer to one object and bind performs no child lookups. Both inflate overloads
 * inflate layout_ai_search_free_answer_album without attaching, add the result to parent when
 * asked, and pass it to bind.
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

public final class LayoutAiSearchFreeAnswerAlbumBinding implements ViewBinding {
  @NonNull
  private final RecyclerViewInViewPager2 rootView;

  @NonNull
  public final RecyclerViewInViewPager2 recyclerView;

  private LayoutAiSearchFreeAnswerAlbumBinding(@NonNull RecyclerViewInViewPager2 rootView,
      @NonNull RecyclerViewInViewPager2 recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerViewInViewPager2 getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAiSearchFreeAnswerAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root gets no layout parameters from a parent and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAiSearchFreeAnswerAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_ai_search_free_answer_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAiSearchFreeAnswerAlbumBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently and store null, so this check makes a null root fail at
    // once with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The whole root is the list; a layout whose root is another type throws ClassCastException
    // here.
    RecyclerViewInViewPager2 recyclerView = (RecyclerViewInViewPager2) rootView;

    return new LayoutAiSearchFreeAnswerAlbumBinding((RecyclerViewInViewPager2) rootView,
        recyclerView);
  }
}
