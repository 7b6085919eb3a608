/*
 * Wraps the dialog_jump_other_app layout in a typed holder whose public final fields give direct
 * access to its buttons, inner layout and image. Both inflate overloads end in the three-argument
 * form, which builds the view tree, optionally attaches it, and passes the root to bind. bind
 * requires nine ids, looked up in a fixed order, and creates the holder only if every one
 * resolves. Otherwise it throws a NullPointerException carrying the resource name of the first id
 * that was not found.
 */
package com.sohu.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sohu.ai.R;
import com.sohu.ai.ui.view.NoneSpacingTextView;

public final class DialogJumpOtherAppBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button1;

  @NonNull
  public final Button button2;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final ImageView imageView;

  private DialogJumpOtherAppBinding(@NonNull LinearLayout rootView, @NonNull Button button1,
      @NonNull Button button2, @NonNull LinearLayout layout, @NonNull ImageView imageView,
      @NonNull ImageView imageView1, @NonNull TextView textView5, @NonNull TextView textView6,
      @NonNull NoneSpacingTextView textView7, @NonNull ImageView textView8) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
    this.layout = layout;
    this.imageView = imageView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogJumpOtherAppBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached for the caller to place, for example as dialog content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogJumpOtherAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from it; attaching is done
    // by addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_jump_other_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogJumpOtherAppBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id set for the error message.
    int id;
    // Lookup order sets which id is reported: if both R.id.layout and R.id.textView7 are absent,
    // the break happens at layout, so the message names layout and the later ids are never
    // searched.
    missingId: {
      id = R.id.button1;
      Button button1 = rootView.findViewById(id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      Button button2 = rootView.findViewById(id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView1 = rootView.findViewById(id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView5 = rootView.findViewById(id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = rootView.findViewById(id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      NoneSpacingTextView textView7 = rootView.findViewById(id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      ImageView textView8 = rootView.findViewById(id);
      if (textView8 == null) {
        break missingId;
      }

      // The root element of the layout must be a LinearLayout for this cast to succeed; a
      // different root type throws ClassCastException.
      return new DialogJumpOtherAppBinding((LinearLayout) rootView, button1, button2, layout,
          imageView, imageView1, textView5, textView6, textView7, textView8);
    }
    // getResourceName turns the integer id into its full resource name for the message, and throws
    // Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
