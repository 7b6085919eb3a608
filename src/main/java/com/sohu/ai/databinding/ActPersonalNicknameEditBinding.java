/*
 * Binds the nickname edit layout's views to typed fields so callers avoid repeated findViewById
 * calls. inflate builds the view tree from the layout resource and passes its root to bind. bind
 * looks up each required child by id in a fixed order and builds the binding through the private
 * constructor. A missing child stops the lookup with a NullPointerException naming that id.
 */
package com.sohu.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sohu.ai.R;
import com.sohu.ai.ui.view.TitleBar;

public final class ActPersonalNicknameEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText nicknameEdit;

  @NonNull
  public final TitleBar titleBar;

  private ActPersonalNicknameEditBinding(@NonNull LinearLayout rootView,
      @NonNull EditText nicknameEdit, @NonNull TitleBar titleBar, @NonNull TextView tvLogout) {
    this.rootView = rootView;
    this.nicknameEdit = nicknameEdit;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActPersonalNicknameEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is not attached to any view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActPersonalNicknameEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build the root's layout params for that
    // parent's type; attaching is left to the addView below.
    View root = inflater.inflate(R.layout.act_personal_nickname_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run nickname_edit, titleBar, tv_logout. If titleBar and tv_logout were both absent,
   * the message would name titleBar, the first miss.
   */
  @NonNull
  public static ActPersonalNicknameEditBinding bind(@NonNull View rootView) {
    // id keeps the last id looked up, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.nickname_edit;
      EditText nicknameEdit = rootView.findViewById(id);
      if (nicknameEdit == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // tv_logout must exist in the layout too, or binding fails here like any other required
      // view.
      id = R.id.tv_logout;
      TextView tvLogout = rootView.findViewById(id);
      if (tvLogout == null) {
        break missingId;
      }

      // The root of the bound tree must be a LinearLayout; any other root type throws
      // ClassCastException at this cast.
      return new ActPersonalNicknameEditBinding((LinearLayout) rootView, nicknameEdit, titleBar,
          tvLogout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
