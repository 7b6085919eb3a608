/*
 * Maps the listitem_search_ai_chat_question layout to typed view fields. inflate builds the view
 * tree from that layout and passes its root to bind. bind finds the frame, text, image and
 * NoneSpacingTextView children by id and stores them, with the root, in final fields of a new
 * binding. A missing child stops bind with a NullPointerException that names its id.
 */
package com.sohu.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.sohu.ai.R;
import com.sohu.ai.ui.view.NoneSpacingTextView;

public final class ListitemSearchAiChatQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final TextView textView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final NoneSpacingTextView noneSpacingTextView;

  private ListitemSearchAiChatQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull TextView textView, @NonNull ImageView imageView,
      @NonNull NoneSpacingTextView noneSpacingTextView) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.textView = textView;
    this.imageView = imageView;
    this.noneSpacingTextView = noneSpacingTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemSearchAiChatQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the layout's own root rather
    // than parent; parent is still passed so the root's layout_ attributes become LayoutParams for
    // it.
    View root = inflater.inflate(R.layout.listitem_search_ai_chat_question, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemSearchAiChatQuestionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The first null lookup breaks out with id still set to that view, while a complete set
    // returns from inside the block and never reaches the throw.
    missingId: {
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

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.noneSpacingTextView;
      NoneSpacingTextView noneSpacingTextView = rootView.findViewById(id);
      if (noneSpacingTextView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException.
      return new ListitemSearchAiChatQuestionBinding((ConstraintLayout) rootView, frameLayout,
          textView, imageView, noneSpacingTextView);
    }
    // getResourceName gives the package:type/entry form, so a missing imageView yields a message
    // ending in id/imageView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
