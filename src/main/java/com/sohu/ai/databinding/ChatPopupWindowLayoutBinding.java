/*
 * Binds the chat popup layout: a LinearLayout root with top and bottom triangle images and six
 * ViewStubs. inflate builds the tree from the layout resource and passes the root to bind. bind
 * checks both triangles and every stub in order and throws a NullPointerException naming the first
 * missing id. This class has only the three-argument inflate, so every caller chooses a parent and
 * whether to attach.
 */
package com.sohu.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sohu.ai.R;

public final class ChatPopupWindowLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * contentLayout is the root view itself, not a separate child; see the cast in bind.
   */
  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Each stub is held as found at bind time. Inflating a stub removes it from the hierarchy, so
   * its field keeps pointing at the detached stub.
   */
  @NonNull
  public final ViewStub viewStub1;

  @NonNull
  public final ViewStub viewStub2;

  @NonNull
  public final ViewStub viewStub3;

  @NonNull
  public final ViewStub viewStub4;

  @NonNull
  public final ViewStub viewStub5;

  @NonNull
  public final ViewStub viewStub6;

  private ChatPopupWindowLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView topTriangle, @NonNull ImageView bottomTriangle,
      @NonNull LinearLayout contentLayout, @NonNull ViewStub viewStub1, @NonNull ViewStub viewStub2,
      @NonNull ViewStub viewStub3, @NonNull ViewStub viewStub4, @NonNull ViewStub viewStub5,
      @NonNull ViewStub viewStub6) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.viewStub1 = viewStub1;
    this.viewStub2 = viewStub2;
    this.viewStub3 = viewStub3;
    this.viewStub4 = viewStub4;
    this.viewStub5 = viewStub5;
    this.viewStub6 = viewStub6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatPopupWindowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only for layout params; attachToParent controls just
    // the addView below.
    View root = inflater.inflate(R.layout.chat_popup_window_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatPopupWindowLayoutBinding bind(@NonNull View rootView) {
    // id keeps the last id looked up, so a missing view can be named in the exception.
    int id;
    // Order is top_triangle, bottom_triangle, then viewStub1 to viewStub6. If bottom_triangle and
    // viewStub4 are both absent, bottom_triangle is named.
    missingId: {
      id = R.id.top_triangle;
      ImageView topTriangle = rootView.findViewById(id);
      if (topTriangle == null) {
        break missingId;
      }

      id = R.id.bottom_triangle;
      ImageView bottomTriangle = rootView.findViewById(id);
      if (bottomTriangle == null) {
        break missingId;
      }

      // No lookup is done for contentLayout: the root is cast to LinearLayout, so it never takes
      // the missing-id path. A root of another type fails here with ClassCastException before any
      // stub is checked.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.viewStub1;
      ViewStub viewStub1 = rootView.findViewById(id);
      if (viewStub1 == null) {
        break missingId;
      }

      id = R.id.viewStub2;
      ViewStub viewStub2 = rootView.findViewById(id);
      if (viewStub2 == null) {
        break missingId;
      }

      id = R.id.viewStub3;
      ViewStub viewStub3 = rootView.findViewById(id);
      if (viewStub3 == null) {
        break missingId;
      }

      id = R.id.viewStub4;
      ViewStub viewStub4 = rootView.findViewById(id);
      if (viewStub4 == null) {
        break missingId;
      }

      id = R.id.viewStub5;
      ViewStub viewStub5 = rootView.findViewById(id);
      if (viewStub5 == null) {
        break missingId;
      }

      id = R.id.viewStub6;
      ViewStub viewStub6 = rootView.findViewById(id);
      if (viewStub6 == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument, so rootView and contentLayout end up as
      // the same object.
      return new ChatPopupWindowLayoutBinding((LinearLayout) rootView, topTriangle, bottomTriangle,
          contentLayout, viewStub1, viewStub2, viewStub3, viewStub4, viewStub5, viewStub6);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
