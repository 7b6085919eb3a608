/*
 * Binds the act_personal_info layout, whose root must be a ConstraintLayout. inflate builds the
 * tree from that resource, and bind checks five ids in order: the avatar frame, the avatar icon,
 * the title bar and the two item views. The avatar frame is required but not kept, so the binding
 * exposes four views plus the root.
 */
package com.sohu.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.ai.R;
import com.sohu.ai.ui.personalcenter.view.PersonCenterItemView;
import com.sohu.ai.ui.template.vlayout.view.RCFrameLayout;
import com.sohu.ai.ui.view.TitleBar;

public final class ActPersonalInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final PersonCenterItemView firstItemView;

  @NonNull
  public final PersonCenterItemView secondItemView;

  /**
   * Receives avatarFrameLayout only because bind requires that view to exist; nothing is assigned
   * from it.
   */
  private ActPersonalInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull RCFrameLayout avatarFrameLayout, @NonNull SimpleDraweeView avatarView,
      @NonNull TitleBar titleBar, @NonNull PersonCenterItemView firstItemView,
      @NonNull PersonCenterItemView secondItemView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.titleBar = titleBar;
    this.firstItemView = firstItemView;
    this.secondItemView = secondItemView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActPersonalInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActPersonalInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the returned view is the layout's root, not the parent; addView attaches it
    // when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.act_personal_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActPersonalInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so a layout missing both the frame and the icon reports
      // avatar_frame_layout.
      id = R.id.avatar_frame_layout;
      RCFrameLayout avatarFrameLayout = (RCFrameLayout) rootView.findViewById(id);
      if (avatarFrameLayout == null) {
        break missingId;
      }

      // Read from the avatar_icon id into avatarView; the field name does not follow the id.
      id = R.id.avatar_icon;
      SimpleDraweeView avatarView = (SimpleDraweeView) rootView.findViewById(id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = (TitleBar) rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.first_item_view;
      PersonCenterItemView firstItemView = (PersonCenterItemView) rootView.findViewById(id);
      if (firstItemView == null) {
        break missingId;
      }

      id = R.id.second_item_view;
      PersonCenterItemView secondItemView = (PersonCenterItemView) rootView.findViewById(id);
      if (secondItemView == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout; a root of another type throws ClassCastException.
      return new ActPersonalInfoBinding((ConstraintLayout) rootView, avatarFrameLayout, avatarView,
          titleBar, firstItemView, secondItemView);
    }
    // Names the first absent id, left in id by the break, in the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
