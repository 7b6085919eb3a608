/*
 * Gives typed access to the single-video free-answer layout: two channel labels, two images, four
 * text views and two inner layouts. bind checks twelve ids in a fixed order: labels, frames,
 * images, texts, then layouts. It stops at the first absent one and throws a NullPointerException
 * naming it. The root must be a LinearLayout. Both inflate overloads create the root unattached
 * and hand it to bind.
 */
package com.sohu.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.ai.R;
import com.sohu.ai.ui.template.vlayout.view.RCFrameLayout;
import com.sohu.ai.ui.view.ChannelLabelMultipleLimited;
import com.sohu.ai.ui.view.NoSpaceTextView;

public final class LayoutAiSearchFreeAnswerSingleVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ChannelLabelMultipleLimited channelLabelFirst;

  @NonNull
  public final ChannelLabelMultipleLimited channelLabelSecond;

  @NonNull
  public final SimpleDraweeView imageFirst;

  @NonNull
  public final SimpleDraweeView imageSecond;

  /**
   * Field numbering differs from the layout ids. textFirst and textSecond come from text_third and
   * text_fourth, and textThird and textFourth come from text_video_first and text_video_second.
   */
  @NonNull
  public final NoSpaceTextView textFirst;

  @NonNull
  public final NoSpaceTextView textSecond;

  @NonNull
  public final NoSpaceTextView textThird;

  @NonNull
  public final NoSpaceTextView textFourth;

  /**
   * Bound from video_layout_first and video_layout_second, which are checked last in bind.
   */
  @NonNull
  public final LinearLayout layoutFirst;

  @NonNull
  public final LinearLayout layoutSecond;

  /**
   * In this constructor the frames come before the images and the two layouts come last. bind's
   * argument list follows this order, and same-typed arguments swapped by mistake would still
   * compile.
   */
  private LayoutAiSearchFreeAnswerSingleVideoBinding(@NonNull LinearLayout rootView,
      @NonNull ChannelLabelMultipleLimited channelLabelFirst,
      @NonNull ChannelLabelMultipleLimited channelLabelSecond,
      @NonNull RCFrameLayout firstFrame, @NonNull RCFrameLayout secondFrame,
      @NonNull SimpleDraweeView imageFirst, @NonNull SimpleDraweeView imageSecond,
      @NonNull NoSpaceTextView textFirst, @NonNull NoSpaceTextView textSecond,
      @NonNull NoSpaceTextView textThird, @NonNull NoSpaceTextView textFourth,
      @NonNull LinearLayout layoutFirst, @NonNull LinearLayout layoutSecond) {
    this.rootView = rootView;
    this.channelLabelFirst = channelLabelFirst;
    this.channelLabelSecond = channelLabelSecond;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.textFirst = textFirst;
    this.textSecond = textSecond;
    this.textThird = textThird;
    this.textFourth = textFourth;
    this.layoutFirst = layoutFirst;
    this.layoutSecond = layoutSecond;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAiSearchFreeAnswerSingleVideoBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAiSearchFreeAnswerSingleVideoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so root is the layout's own root, which bind
    // requires.
    View root = inflater.inflate(R.layout.layout_ai_search_free_answer_single_video, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAiSearchFreeAnswerSingleVideoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    // On a break, id holds the failed lookup. For example, if text_video_first is missing, eight
    // lookups have passed and the message names text_video_first.
    missingId: {
      id = R.id.channel_label_first;
      ChannelLabelMultipleLimited channelLabelFirst = rootView.findViewById(id);
      if (channelLabelFirst == null) {
        break missingId;
      }

      id = R.id.channel_label_second;
      ChannelLabelMultipleLimited channelLabelSecond = rootView.findViewById(id);
      if (channelLabelSecond == null) {
        break missingId;
      }

      id = R.id.first_frame;
      RCFrameLayout firstFrame = rootView.findViewById(id);
      if (firstFrame == null) {
        break missingId;
      }

      id = R.id.second_frame;
      RCFrameLayout secondFrame = rootView.findViewById(id);
      if (secondFrame == null) {
        break missingId;
      }

      id = R.id.image_first;
      SimpleDraweeView imageFirst = rootView.findViewById(id);
      if (imageFirst == null) {
        break missingId;
      }

      id = R.id.image_second;
      SimpleDraweeView imageSecond = rootView.findViewById(id);
      if (imageSecond == null) {
        break missingId;
      }

      // Looked up from text_third but stored as textFirst, following the field mapping above.
      id = R.id.text_third;
      NoSpaceTextView textFirst = rootView.findViewById(id);
      if (textFirst == null) {
        break missingId;
      }

      id = R.id.text_fourth;
      NoSpaceTextView textSecond = rootView.findViewById(id);
      if (textSecond == null) {
        break missingId;
      }

      id = R.id.text_video_first;
      NoSpaceTextView textThird = rootView.findViewById(id);
      if (textThird == null) {
        break missingId;
      }

      id = R.id.text_video_second;
      NoSpaceTextView textFourth = rootView.findViewById(id);
      if (textFourth == null) {
        break missingId;
      }

      id = R.id.video_layout_first;
      LinearLayout layoutFirst = rootView.findViewById(id);
      if (layoutFirst == null) {
        break missingId;
      }

      id = R.id.video_layout_second;
      LinearLayout layoutSecond = rootView.findViewById(id);
      if (layoutSecond == null) {
        break missingId;
      }

      // This runs only when all twelve views were found. The cast throws ClassCastException for a
      // non-LinearLayout root.
      return new LayoutAiSearchFreeAnswerSingleVideoBinding((LinearLayout) rootView,
          channelLabelFirst, channelLabelSecond, firstFrame, secondFrame, imageFirst, imageSecond,
          textFirst, textSecond, textThird, textFourth, layoutFirst, layoutSecond);
    }
    // Builds the message from the resource's full name for the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
