/*
 * Binds the failed-answer list item under a ConstraintLayout root. bind requires both frameLayout
 * and textView to be present, and the binding exposes textView alongside the root. A missing id
 * throws a NullPointerException that names it.
 */
package com.sohu.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.sohu.ai.R;

public final class ListitemSearchAiChatAnswerFailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textView;

  /**
   * bind's argument order must match: root, frame, then text view.
   */
  private ListitemSearchAiChatAnswerFailBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemSearchAiChatAnswerFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes root the item's own view, so bind and the cast to ConstraintLayout act on it.
    View root = inflater.inflate(R.layout.listitem_search_ai_chat_answer_fail, parent, false);
    // A true flag needs a non-null parent, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemSearchAiChatAnswerFailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    missingId: {
      // frameLayout is looked up first. If both ids are missing, the error names frameLayout
      // rather than textView.
      id = R.id.frameLayout;
      FrameLayout frameLayout = rootView.findViewById(id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the item root is not a ConstraintLayout.
      return new ListitemSearchAiChatAnswerFailBinding((ConstraintLayout) rootView, frameLayout,
          textView);
    }
    // id still holds whichever lookup failed, frameLayout or textView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
