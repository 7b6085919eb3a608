/*
 * Binds the view_search_ai_auto_height layout: inflate builds the view tree and passes it to bind,
 * which looks up the one required child and wraps it with the LinearLayout root. If the child is
 * absent, bind throws instead of returning a partial binding.
 */
package com.sohu.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.sohu.ai.R;

public final class ViewSearchAiAutoHeightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the view found under R.id.divider; bind checks it for null before calling the private
   * constructor, so it is set whenever a binding exists.
   */
  @NonNull
  public final View contentView;

  private ViewSearchAiAutoHeightBinding(@NonNull LinearLayout rootView,
      @NonNull View contentView) {
    this.rootView = rootView;
    this.contentView = contentView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchAiAutoHeightBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets the lookup break out with id still holding the ID that failed, and
    // the two lines after the block turn that ID into the error message.
    missingId: {
      id = R.id.divider;
      View contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      return new ViewSearchAiAutoHeightBinding((LinearLayout) rootView, contentView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewSearchAiAutoHeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new layout root rather than parent, which is the view
    // bind needs; attaching happens below, and parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.view_search_ai_auto_height, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
