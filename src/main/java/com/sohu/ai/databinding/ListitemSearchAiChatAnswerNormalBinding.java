/*
 * Binds the normal-answer list item, giving typed access to a content LinearLayout and an answer
 * TextView under a ConstraintLayout root. The three-argument inflate creates the root unattached
 * and passes it to bind. bind checks contentLayout and then answer_text, and throws a
 * NullPointerException naming the first id not found.
 */
package com.sohu.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.sohu.ai.R;

public final class ListitemSearchAiChatAnswerNormalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Bound from R.id.answer_text. The field name does not match the id, so a search for the id
   * finds this lookup in bind.
   */
  @NonNull
  public final TextView textView;

  private ListitemSearchAiChatAnswerNormalBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull TextView textView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemSearchAiChatAnswerNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root as the item's own view, which bind casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.listitem_search_ai_chat_answer_normal, parent, false);
    // attachToParent true requires a non-null parent, else addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemSearchAiChatAnswerNormalBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    missingId: {
      id = R.id.contentLayout;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      // Looked up second. If contentLayout is also missing, the error names contentLayout instead.
      id = R.id.answer_text;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root that is not a ConstraintLayout. Argument
      // order matches the constructor.
      return new ListitemSearchAiChatAnswerNormalBinding((ConstraintLayout) rootView, contentLayout,
          textView);
    }
    // Names the id whose lookup failed, using its full package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
