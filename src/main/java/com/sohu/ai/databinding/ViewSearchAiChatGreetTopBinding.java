/*
 * Binds the view_search_ai_chat_greet_top layout, whose root is a ConstraintLayout. bind checks
 * six IDs in order and throws naming the first one that is missing; otherwise it builds the
 * binding. inflate creates the views and then calls bind. Only the clear button, the image and the
 * two text views are kept as fields.
 */
package com.sohu.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.ai.R;
import com.sohu.ai.ui.view.NoneSpacingTextView;

public final class ViewSearchAiChatGreetTopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView clearBtn;

  /**
   * This is a Fresco SimpleDraweeView found under R.id.greet_top_image.
   */
  @NonNull
  public final SimpleDraweeView imageView;

  @NonNull
  public final NoneSpacingTextView textView;

  @NonNull
  public final TextView textView2;

  /**
   * linearLayout and view19 are accepted so that bind requires them to be present, but only the
   * root and four children are stored.
   */
  private ViewSearchAiChatGreetTopBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout linearLayout, @NonNull ImageView clearBtn,
      @NonNull SimpleDraweeView imageView, @NonNull NoneSpacingTextView textView,
      @NonNull TextView textView2, @NonNull View view19) {
    this.rootView = rootView;
    this.clearBtn = clearBtn;
    this.imageView = imageView;
    this.textView = textView;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchAiChatGreetTopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first missing ID decides the error: if linear_layout is found but clear_btn is not, id
      // is R.id.clear_btn when the block breaks.
      id = R.id.linear_layout;
      LinearLayout linearLayout = (LinearLayout) rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.clear_btn;
      ImageView clearBtn = (ImageView) rootView.findViewById(id);
      if (clearBtn == null) {
        break missingId;
      }

      id = R.id.greet_top_image;
      SimpleDraweeView imageView = (SimpleDraweeView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.greet_top_text;
      // greet_top_text must be a NoneSpacingTextView, while greet_top_text2 below only needs to be
      // a TextView.
      NoneSpacingTextView textView = (NoneSpacingTextView) rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.greet_top_text2;
      TextView textView2 = (TextView) rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      // view19 comes from R.id.divider and is only checked for presence.
      id = R.id.divider;
      View view19 = rootView.findViewById(id);
      if (view19 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException even though
      // every lookup succeeded.
      return new ViewSearchAiChatGreetTopBinding((ConstraintLayout) rootView, linearLayout,
          clearBtn, imageView, textView, textView2, view19);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewSearchAiChatGreetTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns this layout's own root for bind; addView below
    // attaches it, and parent must then be non-null.
    View root = inflater.inflate(R.layout.view_search_ai_chat_greet_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
