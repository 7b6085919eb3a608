/*
 * Gives typed access to the single-playlist free-answer layout: two channel labels, two inner
 * layouts, two images and eight text views. Both inflate overloads end in bind. bind looks up
 * every required child under the root in a fixed order. It then either builds the binding or
 * throws a NullPointerException naming the first id it could not find. The root must be a
 * LinearLayout. All fields are final and set once in the private constructor, so a binding keeps
 * pointing at the exact views found by that one bind call.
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

public final class LayoutAiSearchFreeAnswerSinglePlaylistBinding implements ViewBinding {
  /**
   * This is the same object bind received, cast to LinearLayout, and getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ChannelLabelMultipleLimited channelLabelFirst;

  @NonNull
  public final ChannelLabelMultipleLimited channelLabelSecond;

  /**
   * layoutFirst and layoutSecond are looked up from layout_first and layout_second, after both
   * channel labels and before the frames.
   */
  @NonNull
  public final LinearLayout layoutFirst;

  @NonNull
  public final LinearLayout layoutSecond;

  @NonNull
  public final SimpleDraweeView imageFirst;

  @NonNull
  public final SimpleDraweeView imageSecond;

  /**
   * textFirst through textEighth map one to one onto text_first through text_eighth, and they are
   * looked up in that order after both images.
   */
  @NonNull
  public final NoSpaceTextView textFirst;

  @NonNull
  public final NoSpaceTextView textSecond;

  @NonNull
  public final NoSpaceTextView textThird;

  @NonNull
  public final NoSpaceTextView textFourth;

  @NonNull
  public final NoSpaceTextView textFifth;

  @NonNull
  public final NoSpaceTextView textSixth;

  @NonNull
  public final NoSpaceTextView textSeventh;

  @NonNull
  public final NoSpaceTextView textEighth;

  /**
   * The parameters are positional, and many share a type. bind's argument list must therefore keep
   * this exact order: swapping two NoSpaceTextView arguments would still compile but would put
   * each view in the wrong field.
   */
  private LayoutAiSearchFreeAnswerSinglePlaylistBinding(@NonNull LinearLayout rootView,
      @NonNull ChannelLabelMultipleLimited channelLabelFirst,
      @NonNull ChannelLabelMultipleLimited channelLabelSecond, @NonNull LinearLayout layoutFirst,
      @NonNull LinearLayout layoutSecond, @NonNull RCFrameLayout firstFrame,
      @NonNull RCFrameLayout secondFrame, @NonNull SimpleDraweeView imageFirst,
      @NonNull SimpleDraweeView imageSecond, @NonNull NoSpaceTextView textFirst,
      @NonNull NoSpaceTextView textSecond, @NonNull NoSpaceTextView textThird,
      @NonNull NoSpaceTextView textFourth, @NonNull NoSpaceTextView textFifth,
      @NonNull NoSpaceTextView textSixth, @NonNull NoSpaceTextView textSeventh,
      @NonNull NoSpaceTextView textEighth) {
    this.rootView = rootView;
    this.channelLabelFirst = channelLabelFirst;
    this.channelLabelSecond = channelLabelSecond;
    this.layoutFirst = layoutFirst;
    this.layoutSecond = layoutSecond;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.textFirst = textFirst;
    this.textSecond = textSecond;
    this.textThird = textThird;
    this.textFourth = textFourth;
    this.textFifth = textFifth;
    this.textSixth = textSixth;
    this.textSeventh = textSeventh;
    this.textEighth = textEighth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAiSearchFreeAnswerSinglePlaylistBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent. The root gets default layout params and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAiSearchFreeAnswerSinglePlaylistBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params suited to that container, while false
    // stops it attaching. The returned View is then the layout's own root, not the parent, which
    // is what bind needs.
    View root = inflater.inflate(R.layout.layout_ai_search_free_answer_single_playlist, parent, false);
    // attachToParent true needs a non-null parent, otherwise addView is called on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAiSearchFreeAnswerSinglePlaylistBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    // break missingId skips the return and falls to the throw, with id still holding the lookup
    // that failed. For example, if text_third is absent, the first ten lookups pass, id is
    // R.id.text_third, and the message names that entry.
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

      id = R.id.layout_first;
      LinearLayout layoutFirst = rootView.findViewById(id);
      if (layoutFirst == null) {
        break missingId;
      }

      id = R.id.layout_second;
      LinearLayout layoutSecond = rootView.findViewById(id);
      if (layoutSecond == null) {
        break missingId;
      }

      // first_frame and second_frame are required like every other id here. A layout lacking
      // either fails at this step, before the images are checked.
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

      id = R.id.text_first;
      NoSpaceTextView textFirst = rootView.findViewById(id);
      if (textFirst == null) {
        break missingId;
      }

      id = R.id.text_second;
      NoSpaceTextView textSecond = rootView.findViewById(id);
      if (textSecond == null) {
        break missingId;
      }

      id = R.id.text_third;
      NoSpaceTextView textThird = rootView.findViewById(id);
      if (textThird == null) {
        break missingId;
      }

      id = R.id.text_fourth;
      NoSpaceTextView textFourth = rootView.findViewById(id);
      if (textFourth == null) {
        break missingId;
      }

      id = R.id.text_fifth;
      NoSpaceTextView textFifth = rootView.findViewById(id);
      if (textFifth == null) {
        break missingId;
      }

      id = R.id.text_sixth;
      NoSpaceTextView textSixth = rootView.findViewById(id);
      if (textSixth == null) {
        break missingId;
      }

      id = R.id.text_seventh;
      NoSpaceTextView textSeventh = rootView.findViewById(id);
      if (textSeventh == null) {
        break missingId;
      }

      id = R.id.text_eighth;
      NoSpaceTextView textEighth = rootView.findViewById(id);
      if (textEighth == null) {
        break missingId;
      }

      // This is reached only after all sixteen lookups succeed. The cast throws ClassCastException
      // if the root is not a LinearLayout.
      return new LayoutAiSearchFreeAnswerSinglePlaylistBinding((LinearLayout) rootView,
          channelLabelFirst, channelLabelSecond, layoutFirst, layoutSecond, firstFrame, secondFrame,
          imageFirst, imageSecond, textFirst, textSecond, textThird, textFourth, textFifth,
          textSixth, textSeventh, textEighth);
    }
    // getResourceName gives the full package:type/entry form, so the message carries the package
    // and resource type as well as the entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
