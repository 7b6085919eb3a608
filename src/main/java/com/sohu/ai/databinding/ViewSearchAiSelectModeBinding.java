/*
 * Binds the view_search_ai_select_mode layout: a HorizontalScrollView root holding two
 * SearchAIChatFunctionItemView children and a LinearLayout. bind performs three lookups in order
 * and throws naming the first one that returns null. It also exposes the root a second time as
 * scrollView. inflate creates the tree and delegates to bind.
 */
package com.sohu.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sohu.ai.R;
import com.sohu.ai.ui.view.SearchAIChatFunctionItemView;

public final class ViewSearchAiSelectModeBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final SearchAIChatFunctionItemView autoItemView;

  @NonNull
  public final SearchAIChatFunctionItemView avatarItemView;

  /**
   * This refers to the root view itself, the same object getRoot returns.
   */
  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final LinearLayout selectLayout;

  private ViewSearchAiSelectModeBinding(@NonNull HorizontalScrollView rootView,
      @NonNull SearchAIChatFunctionItemView autoItemView,
      @NonNull SearchAIChatFunctionItemView avatarItemView,
      @NonNull HorizontalScrollView scrollView, @NonNull LinearLayout selectLayout) {
    this.rootView = rootView;
    this.autoItemView = autoItemView;
    this.avatarItemView = avatarItemView;
    this.scrollView = scrollView;
    this.selectLayout = selectLayout;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchAiSelectModeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // auto_item_view and avatar_item_view must both be SearchAIChatFunctionItemView instances,
      // or the cast throws ClassCastException before the null check runs.
      id = R.id.auto_item_view;
      SearchAIChatFunctionItemView autoItemView =
          (SearchAIChatFunctionItemView) rootView.findViewById(id);
      if (autoItemView == null) {
        break missingId;
      }

      id = R.id.avatar_item_view;
      SearchAIChatFunctionItemView avatarItemView =
          (SearchAIChatFunctionItemView) rootView.findViewById(id);
      if (avatarItemView == null) {
        break missingId;
      }

      // This reuses the root without a lookup, so id stays at R.id.avatar_item_view; the next step
      // resets it before the select_layout check, so a missing select_layout is reported under its
      // own ID.
      HorizontalScrollView scrollView = (HorizontalScrollView) rootView;

      id = R.id.select_layout;
      LinearLayout selectLayout = (LinearLayout) rootView.findViewById(id);
      if (selectLayout == null) {
        break missingId;
      }

      // This line is reached only when all three lookups succeed; a root that is not a
      // HorizontalScrollView would already have failed at the cast above.
      return new ViewSearchAiSelectModeBinding((HorizontalScrollView) rootView, autoItemView,
          avatarItemView, scrollView, selectLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewSearchAiSelectModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns this layout's root for bind; attaching happens
    // below, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_search_ai_select_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
