/*
 * Binds the main screen layout, whose root is a WindowInsetFrameLayout holding a
 * HomeDialogContainerView and a ViewStub. inflate builds the tree from the layout resource and
 * passes it to bind. bind requires fragmentContainer, dialog_container and view_stub, checked in
 * that order. It throws a NullPointerException naming the first one that is absent.
 */
package com.sohu.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sohu.ai.R;
import com.sohu.ai.mvp.ui.view.WindowInsetFrameLayout;
import com.sohu.ai.ui.homepage.view.HomeDialogContainerView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final WindowInsetFrameLayout rootView;

  @NonNull
  public final HomeDialogContainerView dialogContainer;

  /**
   * Refers to the stub as found at bind time. ViewStub.inflate replaces the stub in its parent
   * with the inflated view, so this field keeps pointing at the stub, not at its replacement.
   */
  @NonNull
  public final ViewStub viewStub;

  private ActivityMainBinding(@NonNull WindowInsetFrameLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull HomeDialogContainerView dialogContainer,
      @NonNull ViewStub viewStub) {
    this.rootView = rootView;
    this.dialogContainer = dialogContainer;
    this.viewStub = viewStub;
  }

  @Override
  @NonNull
  public WindowInsetFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed over so the inflater can create the root's layout params; attaching
    // happens only through the addView below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // id keeps the last id looked up, so a missing view can be named in the exception.
    int id;
    missingId: {
      // fragmentContainer is checked first, so its absence is reported even if the later views are
      // also missing.
      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.dialog_container;
      HomeDialogContainerView dialogContainer = rootView.findViewById(id);
      if (dialogContainer == null) {
        break missingId;
      }

      id = R.id.view_stub;
      ViewStub viewStub = rootView.findViewById(id);
      if (viewStub == null) {
        break missingId;
      }

      // The root must be a WindowInsetFrameLayout; binding a tree with any other root type throws
      // ClassCastException at this cast.
      return new ActivityMainBinding((WindowInsetFrameLayout) rootView, fragmentContainer, dialogContainer, viewStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
