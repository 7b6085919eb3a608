/*
 * Binds a ConstraintLayout-rooted greeting layout by resolving twenty-three child views by ID:
 * eleven LinearLayouts, four Fresco SimpleDraweeViews and eight NoneSpacingTextViews. inflate
 * creates the tree without attaching it, adds it to parent when asked, and passes it to bind. bind
 * looks the children up one at a time. It either builds the binding with all of them or throws an
 * error naming the first missing ID. The fields are public and final, so once binding succeeds,
 * callers reach the child views directly.
 */
package com.sohu.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.ai.R;
import com.sohu.ai.ui.view.NoneSpacingTextView;

public final class VwSearchAiChatGreetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Ten LinearLayouts are bound to layout_1 through layout_10. layout11 is declared after the
   * images, matching its place in the lookup order in bind.
   */
  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final LinearLayout layout3;

  @NonNull
  public final LinearLayout layout4;

  @NonNull
  public final LinearLayout layout5;

  @NonNull
  public final LinearLayout layout6;

  @NonNull
  public final LinearLayout layout7;

  @NonNull
  public final LinearLayout layout8;

  @NonNull
  public final LinearLayout layout9;

  @NonNull
  public final LinearLayout layout10;

  /**
   * Fresco image views bound to image_1 through image_4.
   */
  @NonNull
  public final SimpleDraweeView image1;

  @NonNull
  public final SimpleDraweeView image2;

  @NonNull
  public final SimpleDraweeView image3;

  @NonNull
  public final SimpleDraweeView image4;

  @NonNull
  public final LinearLayout layout11;

  /**
   * Text views of the project's NoneSpacingTextView type, bound to text_1 through text_8.
   */
  @NonNull
  public final NoneSpacingTextView text1;

  @NonNull
  public final NoneSpacingTextView text2;

  @NonNull
  public final NoneSpacingTextView text3;

  @NonNull
  public final NoneSpacingTextView text4;

  @NonNull
  public final NoneSpacingTextView text5;

  @NonNull
  public final NoneSpacingTextView text6;

  @NonNull
  public final NoneSpacingTextView text7;

  @NonNull
  public final NoneSpacingTextView text8;

  /**
   * The constructor is private, so instances come only from bind, which passes every view already
   * checked for null. The argument order here must match the call at the end of bind.
   */
  private VwSearchAiChatGreetBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layout1, @NonNull LinearLayout layout2,
      @NonNull LinearLayout layout3, @NonNull LinearLayout layout4,
      @NonNull LinearLayout layout5, @NonNull LinearLayout layout6,
      @NonNull LinearLayout layout7, @NonNull LinearLayout layout8,
      @NonNull LinearLayout layout9, @NonNull LinearLayout layout10,
      @NonNull SimpleDraweeView image1, @NonNull SimpleDraweeView image2,
      @NonNull SimpleDraweeView image3, @NonNull SimpleDraweeView image4,
      @NonNull LinearLayout layout11, @NonNull NoneSpacingTextView text1,
      @NonNull NoneSpacingTextView text2, @NonNull NoneSpacingTextView text3,
      @NonNull NoneSpacingTextView text4, @NonNull NoneSpacingTextView text5,
      @NonNull NoneSpacingTextView text6, @NonNull NoneSpacingTextView text7,
      @NonNull NoneSpacingTextView text8) {
    this.rootView = rootView;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.layout3 = layout3;
    this.layout4 = layout4;
    this.layout5 = layout5;
    this.layout6 = layout6;
    this.layout7 = layout7;
    this.layout8 = layout8;
    this.layout9 = layout9;
    this.layout10 = layout10;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.image4 = image4;
    this.layout11 = layout11;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.text5 = text5;
    this.text6 = text6;
    this.text7 = text7;
    this.text8 = text8;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VwSearchAiChatGreetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's own root rather than parent. addView then attaches it,
    // and throws NullPointerException if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.vw_search_ai_chat_greet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, so a layout missing any required ID fails
    // here in both cases.
    return bind(root);
  }

  @NonNull
  public static VwSearchAiChatGreetBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup returned null.
    int id;
    // Lookups run in a fixed order and stop at the first missing view. For example, if layout_3 is
    // absent, layouts 1 and 2 are found, id is left as layout_3, and the later IDs are never
    // searched.
    missingId: {
      id = R.id.layout_1;
      LinearLayout layout1 = rootView.findViewById(id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout_2;
      LinearLayout layout2 = rootView.findViewById(id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.layout_3;
      LinearLayout layout3 = rootView.findViewById(id);
      if (layout3 == null) {
        break missingId;
      }

      id = R.id.layout_4;
      LinearLayout layout4 = rootView.findViewById(id);
      if (layout4 == null) {
        break missingId;
      }

      id = R.id.layout_5;
      LinearLayout layout5 = rootView.findViewById(id);
      if (layout5 == null) {
        break missingId;
      }

      id = R.id.layout_6;
      LinearLayout layout6 = rootView.findViewById(id);
      if (layout6 == null) {
        break missingId;
      }

      id = R.id.layout_7;
      LinearLayout layout7 = rootView.findViewById(id);
      if (layout7 == null) {
        break missingId;
      }

      id = R.id.layout_8;
      LinearLayout layout8 = rootView.findViewById(id);
      if (layout8 == null) {
        break missingId;
      }

      id = R.id.layout_9;
      LinearLayout layout9 = rootView.findViewById(id);
      if (layout9 == null) {
        break missingId;
      }

      id = R.id.layout_10;
      LinearLayout layout10 = rootView.findViewById(id);
      if (layout10 == null) {
        break missingId;
      }

      // findViewById is generic, so its result is cast to SimpleDraweeView on assignment. A view
      // with this ID but of another type would throw ClassCastException instead of breaking out.
      id = R.id.image_1;
      SimpleDraweeView image1 = rootView.findViewById(id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.image_2;
      SimpleDraweeView image2 = rootView.findViewById(id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.image_3;
      SimpleDraweeView image3 = rootView.findViewById(id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.image_4;
      SimpleDraweeView image4 = rootView.findViewById(id);
      if (image4 == null) {
        break missingId;
      }

      id = R.id.layout_11;
      LinearLayout layout11 = rootView.findViewById(id);
      if (layout11 == null) {
        break missingId;
      }

      id = R.id.text_1;
      NoneSpacingTextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text_2;
      NoneSpacingTextView text2 = rootView.findViewById(id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text_3;
      NoneSpacingTextView text3 = rootView.findViewById(id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.text_4;
      NoneSpacingTextView text4 = rootView.findViewById(id);
      if (text4 == null) {
        break missingId;
      }

      id = R.id.text_5;
      NoneSpacingTextView text5 = rootView.findViewById(id);
      if (text5 == null) {
        break missingId;
      }

      id = R.id.text_6;
      NoneSpacingTextView text6 = rootView.findViewById(id);
      if (text6 == null) {
        break missingId;
      }

      id = R.id.text_7;
      NoneSpacingTextView text7 = rootView.findViewById(id);
      if (text7 == null) {
        break missingId;
      }

      id = R.id.text_8;
      NoneSpacingTextView text8 = rootView.findViewById(id);
      if (text8 == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after every child lookup has succeeded. A
      // root of another type throws ClassCastException rather than the missing-ID error.
      return new VwSearchAiChatGreetBinding((ConstraintLayout) rootView, layout1, layout2, layout3,
          layout4, layout5, layout6, layout7, layout8, layout9, layout10, image1, image2, image3,
          image4, layout11, text1, text2, text3, text4, text5, text6, text7, text8);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message names the
    // missing view as declared in the layout resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
