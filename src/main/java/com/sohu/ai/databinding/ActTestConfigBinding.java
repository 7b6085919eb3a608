/*
 * Binds the test-config layout, turning eleven buttons, three TestConfigView panels, a Fresco
 * SimpleDraweeView image, a label TextView and a title bar into public fields. inflate builds the
 * tree from the layout resource and passes its root to bind. bind looks up twenty child ids one by
 * one and hands all of them to the private constructor. The first absent id stops the lookup and
 * throws a NullPointerException naming it.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.ai.R;
import com.sohu.ai.ui.view.TestConfigView;
import com.sohu.ai.ui.view.TitleBar;

public final class ActTestConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The button fields are declared in text order (1, 10, 11, 2 and on), which matches the
   * constructor's parameter order.
   */
  @NonNull
  public final Button button1;

  @NonNull
  public final Button button10;

  @NonNull
  public final Button button11;

  @NonNull
  public final Button button2;

  @NonNull
  public final Button button3;

  @NonNull
  public final Button button4;

  @NonNull
  public final Button button5;

  @NonNull
  public final Button button6;

  @NonNull
  public final Button button7;

  @NonNull
  public final Button button8;

  @NonNull
  public final Button button9;

  /**
   * configView3 comes late in both the constructor and the bind lookups, after test rather than
   * beside the other two panels.
   */
  @NonNull
  public final TestConfigView configView1;

  @NonNull
  public final TestConfigView configView2;

  @NonNull
  public final TestConfigView configView3;

  /**
   * The image field uses Fresco's SimpleDraweeView; image_second is looked up in bind with the
   * same type.
   */
  @NonNull
  public final SimpleDraweeView image;

  @NonNull
  public final TextView label;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Parameter order matches the argument list in bind, not the field order: configView3 sits after
   * test. Because many neighbouring parameters share a type, swapping two arguments, such as two
   * buttons, would still compile.
   */
  private ActTestConfigBinding(@NonNull LinearLayout rootView, @NonNull Button button1,
      @NonNull Button button10, @NonNull Button button11, @NonNull Button button2,
      @NonNull Button button3, @NonNull Button button4, @NonNull Button button5,
      @NonNull Button button6, @NonNull Button button7, @NonNull Button button8,
      @NonNull Button button9, @NonNull TestConfigView configView1,
      @NonNull TestConfigView configView2, @NonNull FrameLayout fragmentContainer,
      @NonNull SimpleDraweeView image, @NonNull SimpleDraweeView imageSecond,
      @NonNull TextView label, @NonNull TextView test, @NonNull TestConfigView configView3,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button10 = button10;
    this.button11 = button11;
    this.button2 = button2;
    this.button3 = button3;
    this.button4 = button4;
    this.button5 = button5;
    this.button6 = button6;
    this.button7 = button7;
    this.button8 = button8;
    this.button9 = button9;
    this.configView1 = configView1;
    this.configView2 = configView2;
    this.configView3 = configView3;
    this.image = image;
    this.label = label;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActTestConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root starts out detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActTestConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; false leaves
    // attaching to the addView below.
    View root = inflater.inflate(R.layout.act_test_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow the order below, so when several views are missing the exception names the
   * first one. For example, with button3 and label both absent it reports button3.
   */
  @NonNull
  public static ActTestConfigBinding bind(@NonNull View rootView) {
    // id keeps the last id looked up, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.button1;
      // findViewById is generic, so assigning the result to Button inserts a cast. A view with
      // this id of another class throws ClassCastException instead of reaching the null check.
      Button button1 = rootView.findViewById(id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button10;
      Button button10 = rootView.findViewById(id);
      if (button10 == null) {
        break missingId;
      }

      id = R.id.button11;
      Button button11 = rootView.findViewById(id);
      if (button11 == null) {
        break missingId;
      }

      id = R.id.button2;
      Button button2 = rootView.findViewById(id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button3;
      Button button3 = rootView.findViewById(id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.button4;
      Button button4 = rootView.findViewById(id);
      if (button4 == null) {
        break missingId;
      }

      id = R.id.button5;
      Button button5 = rootView.findViewById(id);
      if (button5 == null) {
        break missingId;
      }

      id = R.id.button6;
      Button button6 = rootView.findViewById(id);
      if (button6 == null) {
        break missingId;
      }

      id = R.id.button7;
      Button button7 = rootView.findViewById(id);
      if (button7 == null) {
        break missingId;
      }

      id = R.id.button8;
      Button button8 = rootView.findViewById(id);
      if (button8 == null) {
        break missingId;
      }

      id = R.id.button9;
      Button button9 = rootView.findViewById(id);
      if (button9 == null) {
        break missingId;
      }

      id = R.id.config_view1;
      TestConfigView configView1 = rootView.findViewById(id);
      if (configView1 == null) {
        break missingId;
      }

      id = R.id.config_view2;
      TestConfigView configView2 = rootView.findViewById(id);
      if (configView2 == null) {
        break missingId;
      }

      // fragmentContainer must be a FrameLayout present in the layout, or binding stops here.
      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.image;
      SimpleDraweeView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // image_second is looked up as a second SimpleDraweeView; if it is absent, the lookup breaks
      // out like any other.
      id = R.id.image_second;
      SimpleDraweeView imageSecond = rootView.findViewById(id);
      if (imageSecond == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      // test must resolve to a TextView; if it is missing, the lookup ends with its id named in
      // the message.
      id = R.id.test;
      TextView test = rootView.findViewById(id);
      if (test == null) {
        break missingId;
      }

      id = R.id.config_view3;
      TestConfigView configView3 = rootView.findViewById(id);
      if (configView3 == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child check has passed, so a wrong root
      // type surfaces as ClassCastException here.
      return new ActTestConfigBinding((LinearLayout) rootView, button1, button10, button11, button2,
          button3, button4, button5, button6, button7, button8, button9, configView1, configView2,
          fragmentContainer, image, imageSecond, label, test, configView3, titleBar);
    }
    // getResourceName yields the qualified name in package:type/entry form, for example
    // package:id/button7, so the message shows the id's name rather than its integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
