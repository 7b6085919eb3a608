/*
 * Maps the listitem_search_ai_left_pic_right_text layout to typed fields for its icon, channel
 * label, drawee image and three text views. Both inflate overloads funnel into bind, which checks
 * eight ids in a fixed order. It then either builds the binding or throws NullPointerException
 * naming the first absent id. Two of the checked views, the content and first layouts, take part
 * in that check but are not kept on the binding.
 */
package com.sohu.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.ai.R;
import com.sohu.ai.ui.template.vlayout.view.CircleIconWithIdentityLayout;
import com.sohu.ai.ui.template.vlayout.view.RCFrameLayoutCorner8;
import com.sohu.ai.ui.view.ChannelLabelMultipleLimited;

public final class ListitemSearchAiLeftPicRightTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleIconWithIdentityLayout circleIconLayout;

  @NonNull
  public final ChannelLabelMultipleLimited channelLabel;

  @NonNull
  public final SimpleDraweeView simpleDraweeView;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final TextView thirdTextView;

  private ListitemSearchAiLeftPicRightTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull RCFrameLayoutCorner8 contentLayout,
      @NonNull CircleIconWithIdentityLayout circleIconLayout,
      @NonNull ChannelLabelMultipleLimited channelLabel, @NonNull LinearLayout firstLayout,
      @NonNull SimpleDraweeView simpleDraweeView, @NonNull TextView firstTextView,
      @NonNull TextView secondTextView, @NonNull TextView thirdTextView) {
    this.rootView = rootView;
    this.circleIconLayout = circleIconLayout;
    this.channelLabel = channelLabel;
    this.simpleDraweeView = simpleDraweeView;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemSearchAiLeftPicRightTextBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root's layout_ attributes have no container to
    // build LayoutParams from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemSearchAiLeftPicRightTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return this layout's root, which bind needs,
    // rather than parent.
    View root = inflater.inflate(R.layout.listitem_search_ai_left_pic_right_text, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemSearchAiLeftPicRightTextBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups run in the order below, so when several views are missing the message names
    // content_layout before circle_icon_layout, and so on down the list.
    missingId: {
      id = R.id.content_layout;
      RCFrameLayoutCorner8 contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.circle_icon_layout;
      CircleIconWithIdentityLayout circleIconLayout = rootView.findViewById(id);
      if (circleIconLayout == null) {
        break missingId;
      }

      id = R.id.channel_label;
      ChannelLabelMultipleLimited channelLabel = rootView.findViewById(id);
      if (channelLabel == null) {
        break missingId;
      }

      // A layout without first_layout fails here even though no field exposes that LinearLayout.
      id = R.id.first_layout;
      LinearLayout firstLayout = rootView.findViewById(id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.simpleDraweeView;
      SimpleDraweeView simpleDraweeView = rootView.findViewById(id);
      if (simpleDraweeView == null) {
        break missingId;
      }

      id = R.id.first_text_view;
      TextView firstTextView = rootView.findViewById(id);
      if (firstTextView == null) {
        break missingId;
      }

      id = R.id.second_text_view;
      TextView secondTextView = rootView.findViewById(id);
      if (secondTextView == null) {
        break missingId;
      }

      id = R.id.third_text_view;
      TextView thirdTextView = rootView.findViewById(id);
      if (thirdTextView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new ListitemSearchAiLeftPicRightTextBinding((ConstraintLayout) rootView, contentLayout,
          circleIconLayout, channelLabel, firstLayout, simpleDraweeView, firstTextView,
          secondTextView, thirdTextView);
    }
    // id is the one left by the failed lookup, e.g. R.id.channel_label if that view alone was
    // missing, giving a message that ends in id/channel_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
