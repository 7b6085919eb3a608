/*
 * Binds the view_search_ai_function_item layout: an icon and a text view inside a LinearLayout
 * root. bind looks up the two children, throws naming the first absent one, and reuses the root
 * itself as topicSearchLayout. inflate creates the tree and calls bind.
 */
package com.sohu.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.ai.R;
import com.sohu.ai.ui.view.NoneSpacingTextView;

public final class ViewSearchAiFunctionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView imageView;

  @NonNull
  public final NoneSpacingTextView textView;

  /**
   * This is the same object that getRoot returns, not a separate child lookup.
   */
  @NonNull
  public final LinearLayout topicSearchLayout;

  private ViewSearchAiFunctionItemBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView imageView, @NonNull NoneSpacingTextView textView,
      @NonNull LinearLayout topicSearchLayout) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textView = textView;
    this.topicSearchLayout = topicSearchLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchAiFunctionItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // function_item_icon must be a SimpleDraweeView and function_item_text a
      // NoneSpacingTextView; a view of another type fails its cast with ClassCastException.
      id = R.id.function_item_icon;
      SimpleDraweeView imageView = (SimpleDraweeView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.function_item_text;
      NoneSpacingTextView textView = (NoneSpacingTextView) rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // There is no findViewById here, so id stays at R.id.function_item_text and this step cannot
      // trigger the missing-view error; a root that is not a LinearLayout fails with
      // ClassCastException instead.
      LinearLayout topicSearchLayout = (LinearLayout) rootView;

      return new ViewSearchAiFunctionItemBinding((LinearLayout) rootView, imageView, textView,
          topicSearchLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewSearchAiFunctionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the item root, not parent; addView below attaches
    // it on request, and parent must then be non-null.
    View root = inflater.inflate(R.layout.view_search_ai_function_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
