/*
 * Binds the act_ai_test_config layout to typed fields. inflate builds the view tree from that
 * resource and passes its root to bind. bind looks up fourteen views by id and hands them to a
 * private constructor, which keeps thirteen of them as public final fields. A binding comes back
 * only when every required view exists; otherwise bind throws before any binding is built and
 * names the first missing id in lookup order. The fields are final, so callers read views straight
 * from the binding.
 */
package com.sohu.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sohu.ai.R;
import com.sohu.ai.ui.view.TestConfigView;
import com.sohu.ai.ui.view.TitleBar;

public final class ActAiTestConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final Button thirdButton;

  @NonNull
  public final Button fourthButton;

  @NonNull
  public final Button fifthButton;

  @NonNull
  public final Button sixthButton;

  @NonNull
  public final TestConfigView firstConfigView;

  @NonNull
  public final TestConfigView secondConfigView;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TestConfigView thirdConfigView;

  @NonNull
  public final TestConfigView fourthConfigView;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Receives the view looked up under test_config_yibiao_frame_layout but keeps no field for it,
   * so its only effect is that bind demands that view exist.
   */
  private ActAiTestConfigBinding(@NonNull LinearLayout rootView, @NonNull Button firstButton,
      @NonNull Button secondButton, @NonNull Button thirdButton, @NonNull Button fourthButton,
      @NonNull Button fifthButton, @NonNull Button sixthButton,
      @NonNull TestConfigView firstConfigView, @NonNull FrameLayout testConfigYibiaoFrameLayout,
      @NonNull TestConfigView secondConfigView, @NonNull TextView infoText,
      @NonNull LinearLayout contentLayout, @NonNull TestConfigView thirdConfigView,
      @NonNull TestConfigView fourthConfigView, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
    this.fifthButton = fifthButton;
    this.sixthButton = sixthButton;
    this.firstConfigView = firstConfigView;
    this.secondConfigView = secondConfigView;
    this.infoText = infoText;
    this.contentLayout = contentLayout;
    this.thirdConfigView = thirdConfigView;
    this.fourthConfigView = fourthConfigView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActAiTestConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attach, so the returned root is in
    // no view hierarchy until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActAiTestConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attachToRoot false even when attaching is wanted. The parent only supplies
    // LayoutParams here, and the explicit addView below does the attaching. With true, the
    // inflater would return the parent instead of the layout's own root, and bind needs that root.
    View root = inflater.inflate(R.layout.act_ai_test_config, parent, false);
    // If attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActAiTestConfigBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the id whose
    // lookup failed.
    int id;
    // Each step sets id, looks the view up and breaks out on null, so the first absent view ends
    // the search and later ids go unchecked. Example: if first_button exists but second_button
    // does not, id is left at second_button and the error names it. A view found under an id but
    // of another class throws ClassCastException from the cast instead.
    missingId: {
      id = R.id.first_button;
      Button firstButton = (Button) rootView.findViewById(id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.second_button;
      Button secondButton = (Button) rootView.findViewById(id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.third_button;
      Button thirdButton = (Button) rootView.findViewById(id);
      if (thirdButton == null) {
        break missingId;
      }

      id = R.id.fourth_button;
      Button fourthButton = (Button) rootView.findViewById(id);
      if (fourthButton == null) {
        break missingId;
      }

      id = R.id.fifth_button;
      Button fifthButton = (Button) rootView.findViewById(id);
      if (fifthButton == null) {
        break missingId;
      }

      id = R.id.sixth_button;
      Button sixthButton = (Button) rootView.findViewById(id);
      if (sixthButton == null) {
        break missingId;
      }

      id = R.id.first_config_view;
      TestConfigView firstConfigView = (TestConfigView) rootView.findViewById(id);
      if (firstConfigView == null) {
        break missingId;
      }

      id = R.id.test_config_yibiao_frame_layout;
      FrameLayout testConfigYibiaoFrameLayout = (FrameLayout) rootView.findViewById(id);
      if (testConfigYibiaoFrameLayout == null) {
        break missingId;
      }

      id = R.id.second_config_view;
      TestConfigView secondConfigView = (TestConfigView) rootView.findViewById(id);
      if (secondConfigView == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView infoText = (TextView) rootView.findViewById(id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.test_config_content_layout;
      LinearLayout contentLayout = (LinearLayout) rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.third_config_view;
      TestConfigView thirdConfigView = (TestConfigView) rootView.findViewById(id);
      if (thirdConfigView == null) {
        break missingId;
      }

      id = R.id.fourth_config_view;
      TestConfigView fourthConfigView = (TestConfigView) rootView.findViewById(id);
      if (fourthConfigView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = (TitleBar) rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, so binding a view of another type throws
      // ClassCastException even when every child id is present.
      return new ActAiTestConfigBinding((LinearLayout) rootView, firstButton, secondButton,
          thirdButton, fourthButton, fifthButton, sixthButton, firstConfigView,
          testConfigYibiaoFrameLayout, secondConfigView, infoText, contentLayout, thirdConfigView,
          fourthConfigView, titleBar);
    }
    // Turns the failing numeric id left by the break into its package:type/entry resource name, so
    // the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
