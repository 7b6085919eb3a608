/*
 * Binds the listitem_search_ai_session_content layout, whose LinearLayout root doubles as
 * contentLayout and holds one TextView. inflate feeds its root to bind. bind requires that
 * TextView under the noneSpacingTextView id and throws NullPointerException naming that id when it
 * is absent.
 */
package com.sohu.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sohu.ai.R;

public final class ListitemSearchAiSessionContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView textView;

  private ListitemSearchAiSessionContentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull TextView textView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemSearchAiSessionContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the inflated root for bind; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.listitem_search_ai_session_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemSearchAiSessionContentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // Casting the root itself means a root that is not a LinearLayout throws ClassCastException
      // before any id is looked up.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.noneSpacingTextView;
      // The field is named textView but is filled from the noneSpacingTextView id.
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // rootView and contentLayout end up as the same object.
      return new ListitemSearchAiSessionContentBinding((LinearLayout) rootView, contentLayout,
          textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
