/*
 * Binds the settings layout: a title bar, five PersonCenterItemView rows, a FrameLayout container,
 * and an included loading layout wrapped in its own IncludeLoadingBinding. inflate builds the tree
 * from the layout resource and passes the root to bind. bind looks up each id, builds the nested
 * loading binding, and creates the instance through the private constructor. A missing id ends
 * binding with a NullPointerException naming it.
 */
package com.sohu.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sohu.ai.R;
import com.sohu.ai.ui.personalcenter.view.PersonCenterItemView;
import com.sohu.ai.ui.view.TitleBar;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout container;

  /**
   * Holds a nested binding for the included loading layout, built by IncludeLoadingBinding.bind on
   * the view with id loading rather than stored as a plain view.
   */
  @NonNull
  public final IncludeLoadingBinding loading;

  @NonNull
  public final PersonCenterItemView personItem1;

  @NonNull
  public final PersonCenterItemView personItem2;

  @NonNull
  public final PersonCenterItemView personItem3;

  @NonNull
  public final PersonCenterItemView personItem4;

  @NonNull
  public final PersonCenterItemView personItem5;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Parameter order differs from the lookup order in bind, where container is found fourth but
   * comes second here. The call at the end of bind lists its arguments in this parameter order.
   */
  private ActivitySettingsBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout container,
      @NonNull IncludeLoadingBinding loading, @NonNull PersonCenterItemView personItem1,
      @NonNull PersonCenterItemView personItem2, @NonNull PersonCenterItemView personItem3,
      @NonNull PersonCenterItemView personItem4, @NonNull PersonCenterItemView personItem5,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.container = container;
    this.loading = loading;
    this.personItem1 = personItem1;
    this.personItem2 = personItem2;
    this.personItem3 = personItem3;
    this.personItem4 = personItem4;
    this.personItem5 = personItem5;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so the inflater can size the root with matching layout params; false
    // leaves attaching to the addView below.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is loading, titleBar, person_item1, container, then person_item2 through
   * person_item5. With container and person_item3 both missing, the message names container.
   */
  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // id keeps the last id looked up, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.loading;
      View loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so anything it throws for the included
      // layout surfaces before a missing titleBar or item here could be reported.
      IncludeLoadingBinding binding = IncludeLoadingBinding.bind(loading);

      id = R.id.titleBar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.person_item1;
      PersonCenterItemView personItem1 = rootView.findViewById(id);
      if (personItem1 == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.person_item2;
      PersonCenterItemView personItem2 = rootView.findViewById(id);
      if (personItem2 == null) {
        break missingId;
      }

      id = R.id.person_item3;
      PersonCenterItemView personItem3 = rootView.findViewById(id);
      if (personItem3 == null) {
        break missingId;
      }

      id = R.id.person_item4;
      PersonCenterItemView personItem4 = rootView.findViewById(id);
      if (personItem4 == null) {
        break missingId;
      }

      id = R.id.person_item5;
      PersonCenterItemView personItem5 = rootView.findViewById(id);
      if (personItem5 == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, since it is cast once every child lookup has succeeded.
      return new ActivitySettingsBinding((RelativeLayout) rootView, container, binding,
          personItem1, personItem2, personItem3, personItem4, personItem5, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
