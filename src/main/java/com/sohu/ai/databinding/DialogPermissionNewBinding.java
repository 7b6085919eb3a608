/*
 * Binds the dialog_permission_new layout, whose root is a FrameLayout, to a holder exposing three
 * TextViews. bind requires five ids in order: linear, nextBtn, privacyInfo, privacyText and
 * scroll. The public fields textView1, textView2 and textView3 receive the views found under
 * nextBtn, privacyInfo and privacyText. inflate builds the view tree, attaches it when asked, and
 * defers every lookup to bind.
 */
package com.sohu.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sohu.ai.R;

public final class DialogPermissionNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  private DialogPermissionNewBinding(@NonNull FrameLayout rootView, @NonNull View view,
      @NonNull TextView textView1, @NonNull TextView textView2, @NonNull TextView textView3,
      @NonNull View view2) {
    this.rootView = rootView;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPermissionNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root view's layout params are not derived
    // from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPermissionNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps control of attachment here; with attachToParent
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_permission_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPermissionNewBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id set for the error message.
    int id;
    // Example: if nextBtn is present but privacyInfo is not, the break leaves id at
    // R.id.privacyInfo, so privacyText and scroll are never checked and privacyInfo is reported.
    missingId: {
      id = R.id.linear;
      View linear = rootView.findViewById(id);
      if (linear == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      TextView textView1 = rootView.findViewById(id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.privacyInfo;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.privacyText;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.scroll;
      View scroll = rootView.findViewById(id);
      if (scroll == null) {
        break missingId;
      }

      // The root element must be a FrameLayout, or this cast throws ClassCastException.
      return new DialogPermissionNewBinding((FrameLayout) rootView, linear, textView1, textView2,
          textView3, scroll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
