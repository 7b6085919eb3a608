/*
 * Gives typed access to the AI text layout: an icon, a Lottie animation, title and subtitle texts,
 * a thinking-status view, a body text and an extra view. Callers go through the three-argument
 * inflate, which always creates the root unattached and passes it to bind. Each field is final and
 * set once in the private constructor from the views bind found.
 */
package com.sohu.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.sohu.ai.R;
import com.sohu.ai.ui.template.view.SearchAiThinkStatusView;

/**
 * Holds the views of layout_search_ai_text. All seven child fields are non-null once bind returns.
 */
public final class LayoutSearchAiTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final SearchAiThinkStatusView thinkStatusView;

  @NonNull
  public final TextView tvText;

  /**
   * Typed as plain View, so any view class carrying the id extra_view passes the lookup.
   */
  @NonNull
  public final View extraView;

  /**
   * The parameters are positional, and four of them are TextView or ImageView types. The argument
   * list in bind must keep this order, or titleText, subtitleText and tvText could end up holding
   * each other's views without a compile error.
   */
  private LayoutSearchAiTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconImage, @NonNull LottieAnimationView animationView,
      @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull SearchAiThinkStatusView thinkStatusView, @NonNull TextView tvText,
      @NonNull View extraView) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.animationView = animationView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.thinkStatusView = thinkStatusView;
    this.tvText = tvText;
    this.extraView = extraView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchAiTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root layout params for that container, while false makes the
    // returned View the layout root, as bind expects.
    View root = inflater.inflate(R.layout.layout_search_ai_text, parent, false);
    // attachToParent true with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the seven ids in order and throws NullPointerException naming the first missing one. The
   * root must be a ConstraintLayout or the cast throws ClassCastException.
   */
  @NonNull
  public static LayoutSearchAiTextBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    missingId: {
      // icon_image is checked first. If several ids are missing, only the earliest in this
      // sequence appears in the error.
      id = R.id.icon_image;
      ImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.animation_view;
      LottieAnimationView animationView = rootView.findViewById(id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.think_status_view;
      SearchAiThinkStatusView thinkStatusView = rootView.findViewById(id);
      if (thinkStatusView == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = rootView.findViewById(id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.extra_view;
      View extraView = rootView.findViewById(id);
      if (extraView == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned a view.
      return new LayoutSearchAiTextBinding((ConstraintLayout) rootView, iconImage, animationView,
          titleText, subtitleText, thinkStatusView, tvText, extraView);
    }
    // getResourceName gives the package:type/entry name for the id that failed the lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
