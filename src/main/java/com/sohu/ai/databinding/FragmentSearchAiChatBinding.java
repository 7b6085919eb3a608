/*
 * Connects the chat screen's inflated layout to typed view references: inflate builds the tree
 * from fragment_search_ai_chat and hands it to bind, which finds each required child by id and
 * passes them to the private constructor. The root must be a SmoothDrawerLayout, and that one
 * object serves as both getRoot() and drawerLayout. Every lookup is required. The first absent id,
 * in bind's fixed order, stops binding with a NullPointerException that names the resource, so a
 * layout edit that drops or renames an id fails at bind time rather than at first use.
 */
package com.sohu.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.sohu.ai.R;
import com.sohu.ai.ui.template.vlayout.refreshview.header.TriangleFooterSohu;
import com.sohu.ai.ui.template.vlayout.refreshview.header.TriangleHeaderSohu;
import com.sohu.ai.ui.template.vlayout.refreshview.refresh.MyPullToRefreshLayout;
import com.sohu.ai.ui.view.ErrorMaskView;
import com.sohu.ai.ui.view.SearchAIAutoHeightLayout;
import com.sohu.ai.ui.view.SearchAIChatEnterView;
import com.sohu.ai.ui.view.SearchAIChatGreetTopView;
import com.sohu.ai.ui.view.SearchAIChatGreetView;
import com.sohu.ai.ui.view.SearchAISideView;
import com.sohu.ai.ui.view.SmoothDrawerLayout;

public final class FragmentSearchAiChatBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind sets it to the very view it was given, cast to SmoothDrawerLayout.
   */
  @NonNull
  private final SmoothDrawerLayout rootView;

  @NonNull
  public final SearchAIAutoHeightLayout autoHeightLayout;

  @NonNull
  public final SearchAIChatEnterView chatEnterView;

  /**
   * Bound to R.id.constraint_layout; the view with id chat_container is a different
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Same object as rootView, because bind casts the root instead of searching for a child.
   */
  @NonNull
  public final SmoothDrawerLayout drawerLayout;

  @NonNull
  public final ErrorMaskView errorMaskView;

  @NonNull
  public final SearchAIChatGreetView greetView;

  @NonNull
  public final SearchAIChatGreetTopView greetViewTop;

  @NonNull
  public final ImageView ivDemoRefresh;

  @NonNull
  public final RecyclerView lastRoundsRcycler;

  @NonNull
  public final MyPullToRefreshLayout ondiscoverPullToRefresh;

  @NonNull
  public final SearchAISideView sideView;

  @NonNull
  public final ScrollView sv;

  /**
   * Bound to R.id.login_hint_text.
   */
  @NonNull
  public final TextView textView;

  /**
   * Bound to R.id.chat_bottom_view and typed only as View, so callers get no subclass methods.
   */
  @NonNull
  public final View v;

  /**
   * Bound to R.id.chat_placeholder_view, the first id that bind checks.
   */
  @NonNull
  public final View view;

  /**
   * Private, so instances come only from bind, which has already found every child and cast the
   * root before calling it.
   */
  private FragmentSearchAiChatBinding(@NonNull SmoothDrawerLayout rootView, @NonNull View view,
      @NonNull SearchAIAutoHeightLayout autoHeightLayout,
      @NonNull SearchAIChatEnterView chatEnterView,
      @NonNull ConstraintLayout otherConstraintLayout,
      @NonNull ConstraintLayout constraintLayout, @NonNull SmoothDrawerLayout drawerLayout,
      @NonNull ErrorMaskView errorMaskView, @NonNull TriangleFooterSohu ivDemo,
      @NonNull SearchAIChatGreetTopView greetViewTop, @NonNull SearchAIChatGreetView greetView,
      @NonNull ScrollView sv, @NonNull TriangleHeaderSohu testHeader,
      @NonNull ImageView ivDemoRefresh, @NonNull RecyclerView lastRoundsRcycler,
      @NonNull MyPullToRefreshLayout ondiscoverPullToRefresh, @NonNull SearchAISideView sideView,
      @NonNull TextView textView, @NonNull View v, @NonNull FrameLayout frameLayout) {
    this.rootView = rootView;
    this.view = view;
    this.autoHeightLayout = autoHeightLayout;
    this.chatEnterView = chatEnterView;
    this.constraintLayout = constraintLayout;
    this.drawerLayout = drawerLayout;
    this.errorMaskView = errorMaskView;
    this.greetViewTop = greetViewTop;
    this.greetView = greetView;
    this.sv = sv;
    this.ivDemoRefresh = ivDemoRefresh;
    this.lastRoundsRcycler = lastRoundsRcycler;
    this.ondiscoverPullToRefresh = ondiscoverPullToRefresh;
    this.sideView = sideView;
    this.textView = textView;
    this.v = v;
  }

  @Override
  @NonNull
  public SmoothDrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchAiChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so parent, if given, only supplies layout parameters;
    // attaching is done separately below so that bind always receives the layout's own root and
    // not the parent.
    View root = inflater.inflate(R.layout.fragment_search_ai_chat, parent, false);
    // With attachToParent true, parent must be non-null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchAiChatBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block, skipping the return and falling through to
    // the error path with id still holding the view that was absent; lookups after that one are
    // never attempted.
    missingId: {
      id = R.id.chat_placeholder_view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      id = R.id.auto_height_layout;
      SearchAIAutoHeightLayout autoHeightLayout = rootView.findViewById(id);
      if (autoHeightLayout == null) {
        break missingId;
      }

      id = R.id.chat_enter_view;
      SearchAIChatEnterView chatEnterView = rootView.findViewById(id);
      if (chatEnterView == null) {
        break missingId;
      }

      id = R.id.chat_container;
      ConstraintLayout otherConstraintLayout = rootView.findViewById(id);
      if (otherConstraintLayout == null) {
        break missingId;
      }

      id = R.id.constraint_layout;
      ConstraintLayout constraintLayout = rootView.findViewById(id);
      if (constraintLayout == null) {
        break missingId;
      }

      // The root is cast, not looked up, so no null check applies; a root of another type throws
      // ClassCastException here instead of the missing-view error.
      SmoothDrawerLayout drawerLayout = (SmoothDrawerLayout) rootView;

      id = R.id.error_mask_view;
      ErrorMaskView errorMaskView = rootView.findViewById(id);
      if (errorMaskView == null) {
        break missingId;
      }

      id = R.id.iv_demo;
      TriangleFooterSohu ivDemo = rootView.findViewById(id);
      if (ivDemo == null) {
        break missingId;
      }

      id = R.id.greet_view_top;
      SearchAIChatGreetTopView greetViewTop = rootView.findViewById(id);
      if (greetViewTop == null) {
        break missingId;
      }

      id = R.id.greet_view;
      SearchAIChatGreetView greetView = rootView.findViewById(id);
      if (greetView == null) {
        break missingId;
      }

      id = R.id.chat_scroll_view;
      ScrollView sv = rootView.findViewById(id);
      if (sv == null) {
        break missingId;
      }

      id = R.id.test_header;
      TriangleHeaderSohu testHeader = rootView.findViewById(id);
      if (testHeader == null) {
        break missingId;
      }

      id = R.id.iv_demo_refresh;
      ImageView ivDemoRefresh = rootView.findViewById(id);
      if (ivDemoRefresh == null) {
        break missingId;
      }

      id = R.id.last_rounds_rcycler;
      RecyclerView lastRoundsRcycler = rootView.findViewById(id);
      if (lastRoundsRcycler == null) {
        break missingId;
      }

      id = R.id.ondiscover_pull_to_refresh;
      MyPullToRefreshLayout ondiscoverPullToRefresh = rootView.findViewById(id);
      if (ondiscoverPullToRefresh == null) {
        break missingId;
      }

      id = R.id.side_view;
      SearchAISideView sideView = rootView.findViewById(id);
      if (sideView == null) {
        break missingId;
      }

      id = R.id.login_hint_text;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.chat_bottom_view;
      View v = rootView.findViewById(id);
      if (v == null) {
        break missingId;
      }

      id = R.id.chat_frame_layout;
      FrameLayout frameLayout = rootView.findViewById(id);
      if (frameLayout == null) {
        break missingId;
      }

      // Reached only when every findViewById above returned non-null.
      return new FragmentSearchAiChatBinding((SmoothDrawerLayout) rootView, view,
          autoHeightLayout, chatEnterView, otherConstraintLayout, constraintLayout, drawerLayout,
          errorMaskView, ivDemo, greetViewTop, greetView, sv, testHeader, ivDemoRefresh,
          lastRoundsRcycler, ondiscoverPullToRefresh, sideView, textView, v, frameLayout);
    }
    // Turns the recorded int id into its full resource name in package:type/entry form, for
    // example ending in id/chat_enter_view when that lookup failed, so the message points at the
    // layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
