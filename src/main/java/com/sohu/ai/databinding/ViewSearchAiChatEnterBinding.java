/*
 * Binds the view_search_ai_chat_enter layout to a LinearLayout root and typed child references.
 * bind looks up eighteen IDs in a fixed order, stops at the first one not found and throws with
 * that ID's resource name. Only when every lookup succeeds does it construct the binding. inflate
 * creates the tree and delegates to bind, so both entry points go through the same checks.
 */
package com.sohu.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.sohu.ai.R;
import com.sohu.ai.ui.view.AISearchFunctionListView;
import com.sohu.ai.ui.view.AiSearchEditText;
import com.sohu.ai.ui.view.SohuProgress;

public final class ViewSearchAiChatEnterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the view found under R.id.edit_text; like the other public fields, it is assigned only
   * after every lookup in bind has returned non-null.
   */
  @NonNull
  public final AiSearchEditText editText;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final AISearchFunctionListView functionListView;

  @NonNull
  public final SohuProgress progress;

  /**
   * bind must find every argument first, but only the root and four children are kept in fields.
   */
  private ViewSearchAiChatEnterBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout container, @NonNull AiSearchEditText editText,
      @NonNull FrameLayout enterLayout, @NonNull Barrier endBarrier,
      @NonNull ConstraintLayout frameLayout, @NonNull Barrier guideLine,
      @NonNull Barrier guideLine2, @NonNull Barrier guideLine3, @NonNull ImageView imageView,
      @NonNull AISearchFunctionListView functionListView, @NonNull SohuProgress progress,
      @NonNull TextView textView, @NonNull View view, @NonNull View view10, @NonNull View view2,
      @NonNull View view4, @NonNull View view6, @NonNull TextView welcomeHint) {
    this.rootView = rootView;
    this.editText = editText;
    this.imageView = imageView;
    this.functionListView = functionListView;
    this.progress = progress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchAiChatEnterBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that its last value, the ID whose lookup failed,
    // is still available after the break.
    int id;
    // Each step sets id and then breaks on null. For example, if chat_container is found but
    // edit_text is not, id equals R.id.edit_text at the break and the error names that ID.
    missingId: {
      id = R.id.chat_container;
      // findViewById searches rootView and its descendants. If a view exists but has another type,
      // this cast throws ClassCastException, not the NullPointerException below.
      ConstraintLayout container = (ConstraintLayout) rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.edit_text;
      AiSearchEditText editText = (AiSearchEditText) rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.enter_layout;
      FrameLayout enterLayout = (FrameLayout) rootView.findViewById(id);
      if (enterLayout == null) {
        break missingId;
      }

      id = R.id.end_barrier;
      Barrier endBarrier = (Barrier) rootView.findViewById(id);
      if (endBarrier == null) {
        break missingId;
      }

      id = R.id.enter_frame_layout;
      ConstraintLayout frameLayout = (ConstraintLayout) rootView.findViewById(id);
      if (frameLayout == null) {
        break missingId;
      }

      // guide_line, guide_line2 and guide_line3 must each resolve to a ConstraintLayout Barrier,
      // or the cast fails.
      id = R.id.guide_line;
      Barrier guideLine = (Barrier) rootView.findViewById(id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.guide_line2;
      Barrier guideLine2 = (Barrier) rootView.findViewById(id);
      if (guideLine2 == null) {
        break missingId;
      }

      id = R.id.guide_line3;
      Barrier guideLine3 = (Barrier) rootView.findViewById(id);
      if (guideLine3 == null) {
        break missingId;
      }

      // enter_image_view, enter_text_view and enter_divider_view supply the imageView, textView
      // and view arguments, so the field names and IDs differ.
      id = R.id.enter_image_view;
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.function_list_view;
      AISearchFunctionListView functionListView =
          (AISearchFunctionListView) rootView.findViewById(id);
      if (functionListView == null) {
        break missingId;
      }

      id = R.id.progress;
      SohuProgress progress = (SohuProgress) rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.enter_text_view;
      TextView textView = (TextView) rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.enter_divider_view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view10;
      View view10 = rootView.findViewById(id);
      if (view10 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = rootView.findViewById(id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view4;
      View view4 = rootView.findViewById(id);
      if (view4 == null) {
        break missingId;
      }

      id = R.id.view6;
      View view6 = rootView.findViewById(id);
      if (view6 == null) {
        break missingId;
      }

      id = R.id.welcome_hint;
      TextView welcomeHint = (TextView) rootView.findViewById(id);
      if (welcomeHint == null) {
        break missingId;
      }

      // This line is reached only when all eighteen lookups returned non-null. The root must be a
      // LinearLayout or the cast throws ClassCastException.
      return new ViewSearchAiChatEnterBinding((LinearLayout) rootView, container, editText,
          enterLayout, endBarrier, frameLayout, guideLine, guideLine2, guideLine3, imageView,
          functionListView, progress, textView, view, view10, view2, view4, view6, welcomeHint);
    }
    // getResourceName returns the full name in package:type/entry form, and throws
    // Resources.NotFoundException if the ID cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the failing entry; if welcome_hint was the only absent view, it ends
    // in id/welcome_hint.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewSearchAiChatEnterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the inflated root itself rather than parent, and bind needs that
    // root; if parent is given, it only supplies layout params here.
    View root = inflater.inflate(R.layout.view_search_ai_chat_enter, parent, false);
    // parent must be non-null when attachToParent is true, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
