/*
 * Binds the dialog_privacy_new layout, whose root is a FrameLayout, and exposes four of its
 * TextViews as public final fields. bind looks up seven ids in order: linear, linear2, textLay,
 * nextBtn, privacyInfo, privacyMsg and privacyText. It succeeds only when every one is found. The
 * fields textView1 to textView4 hold the views found under nextBtn, privacyInfo, privacyMsg and
 * privacyText, in that order. inflate creates the tree, optionally attaches it, and relies on bind
 * for all lookups.
 */
package com.sohu.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sohu.ai.R;

public final class DialogPrivacyNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  private DialogPrivacyNewBinding(@NonNull FrameLayout rootView, @NonNull View view,
      @NonNull View view2, @NonNull LinearLayout linearLayout, @NonNull TextView textView1,
      @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4) {
    this.rootView = rootView;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, leaving the root without container-derived layout params
    // so the caller can place it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params at inflation time; addView below attaches the
    // view, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_privacy_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyNewBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id set for the error message.
    int id;
    // Example: if linear2 is missing, id is R.id.linear2 when the block is left, so textLay and
    // every later id are skipped and linear2 is the name reported.
    missingId: {
      id = R.id.linear;
      View linear = rootView.findViewById(id);
      if (linear == null) {
        break missingId;
      }

      id = R.id.linear2;
      View linear2 = rootView.findViewById(id);
      if (linear2 == null) {
        break missingId;
      }

      id = R.id.textLay;
      LinearLayout textLay = rootView.findViewById(id);
      if (textLay == null) {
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

      id = R.id.privacyMsg;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.privacyText;
      TextView textView4 = rootView.findViewById(id);
      if (textView4 == null) {
        break missingId;
      }

      // This cast assumes the layout's root element is a FrameLayout; any other root type fails
      // with ClassCastException.
      return new DialogPrivacyNewBinding((FrameLayout) rootView, linear, linear2, textLay, textView1,
          textView2, textView3, textView4);
    }
    // The resource name from getResourceName makes the error show the layout id rather than a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
