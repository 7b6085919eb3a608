/*
 * Binds the listitem_search_ui_single_user layout: a LinearLayout root holding an identity icon
 * layout, name and description NoSpaceTextViews, and a RecyclerViewInViewPager2. The one-argument
 * inflate delegates to the three-argument one, which inflates the layout and hands its root to
 * bind. bind looks up the four child ids in order and either builds the binding or throws
 * NullPointerException naming the first absent id.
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
import com.sohu.ai.ui.template.vlayout.view.CircleIconWithIdentityLayout;
import com.sohu.ai.ui.view.NoSpaceTextView;
import com.sohu.ai.ui.view.RecyclerViewInViewPager2;

public final class ListitemSearchUiSingleUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleIconWithIdentityLayout circleIconLayout;

  @NonNull
  public final NoSpaceTextView nameTextView;

  @NonNull
  public final NoSpaceTextView descriptionTextView;

  @NonNull
  public final RecyclerViewInViewPager2 recyclerView;

  private ListitemSearchUiSingleUserBinding(@NonNull LinearLayout rootView,
      @NonNull CircleIconWithIdentityLayout circleIconLayout, @NonNull NoSpaceTextView nameTextView,
      @NonNull NoSpaceTextView descriptionTextView, @NonNull RecyclerViewInViewPager2 recyclerView) {
    this.rootView = rootView;
    this.circleIconLayout = circleIconLayout;
    this.nameTextView = nameTextView;
    this.descriptionTextView = descriptionTextView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemSearchUiSingleUserBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means nothing is attached, and the root's layout_ attributes have no container to
    // turn them into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemSearchUiSingleUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root rather than parent;
    // attaching happens on the next lines.
    View root = inflater.inflate(R.layout.listitem_search_ui_single_user, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemSearchUiSingleUserBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // The icon field is filled from the user_icon_layout id, not from an id named after the
      // field.
      id = R.id.user_icon_layout;
      CircleIconWithIdentityLayout circleIconLayout = rootView.findViewById(id);
      if (circleIconLayout == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      NoSpaceTextView nameTextView = rootView.findViewById(id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      NoSpaceTextView descriptionTextView = rootView.findViewById(id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerViewInViewPager2 recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // A root other than a LinearLayout fails this cast with ClassCastException.
      return new ListitemSearchUiSingleUserBinding((LinearLayout) rootView, circleIconLayout,
          nameTextView, descriptionTextView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
