/*
 * Binds the view_search_ai_side_container layout to a LinearLayout root. bind walks twelve IDs in
 * order, breaks out at the first lookup that returns null and throws with that ID's resource name.
 * It also reuses the root as containerFooter. The constructor receives fourteen views but stores
 * the root and ten children; the TriangleFooterSohu, the TriangleHeaderSohu and the root alias
 * only have to exist. inflate builds the tree and goes through the same checks.
 */
package com.sohu.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.ai.R;
import com.sohu.ai.ui.template.vlayout.refreshview.header.TriangleFooterSohu;
import com.sohu.ai.ui.template.vlayout.refreshview.header.TriangleHeaderSohu;
import com.sohu.ai.ui.template.vlayout.refreshview.refresh.MyPullToRefreshLayout;
import com.sohu.ai.ui.template.vlayout.view.RCFrameLayout;
import com.sohu.ai.ui.view.ErrorMaskView;
import com.sohu.ai.ui.view.NoneSpacingTextView;

public final class ViewSearchAiSideContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout aiSearchContainer;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final LinearLayout innerContentContainer;

  @NonNull
  public final ErrorMaskView maskView;

  @NonNull
  public final NoneSpacingTextView shareTitle;

  /**
   * This is the MyPullToRefreshLayout found under R.id.swipe.
   */
  @NonNull
  public final MyPullToRefreshLayout swipe;

  /**
   * This is the RCFrameLayout found under R.id.avatar_frame_layout; the field name and the ID
   * differ, so look it up in the layout by ID when changing it.
   */
  @NonNull
  public final RCFrameLayout titleBgView;

  /**
   * This is the RecyclerView found under R.id.last_rounds_rcycler.
   */
  @NonNull
  public final RecyclerView vlContent;

  /**
   * This is the SimpleDraweeView found under R.id.avatar_icon.
   */
  @NonNull
  public final SimpleDraweeView widgetIcon;

  @NonNull
  public final NoneSpacingTextView widgetTitle;

  /**
   * Argument order must match the call at the end of bind. Several parameters share a type (four
   * LinearLayout, two NoneSpacingTextView), so a swap would still compile but bind the wrong
   * views.
   */
  private ViewSearchAiSideContainerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout aiSearchContainer, @NonNull TriangleFooterSohu feedFootParent,
      @NonNull TriangleHeaderSohu feedHeaderParent, @NonNull ImageView imageView2,
      @NonNull LinearLayout innerContentContainer, @NonNull ErrorMaskView maskView,
      @NonNull NoneSpacingTextView shareTitle, @NonNull MyPullToRefreshLayout swipe,
      @NonNull RCFrameLayout titleBgView, @NonNull RecyclerView vlContent,
      @NonNull SimpleDraweeView widgetIcon, @NonNull LinearLayout container_footer,
      @NonNull NoneSpacingTextView widgetTitle) {
    this.rootView = rootView;
    this.aiSearchContainer = aiSearchContainer;
    this.imageView2 = imageView2;
    this.innerContentContainer = innerContentContainer;
    this.maskView = maskView;
    this.shareTitle = shareTitle;
    this.swipe = swipe;
    this.titleBgView = titleBgView;
    this.vlContent = vlContent;
    this.widgetIcon = widgetIcon;
    this.widgetTitle = widgetTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchAiSideContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step sets id before its lookup. If ai_search_container is found and iv_demo is not,
      // the break leaves id at R.id.iv_demo and the error names it.
      id = R.id.ai_search_container;
      LinearLayout aiSearchContainer = (LinearLayout) rootView.findViewById(id);
      if (aiSearchContainer == null) {
        break missingId;
      }

      // iv_demo must resolve to a TriangleFooterSohu and test_header to a TriangleHeaderSohu; a
      // view of another class under either ID fails the cast with ClassCastException.
      id = R.id.iv_demo;
      TriangleFooterSohu feedFootParent = (TriangleFooterSohu) rootView.findViewById(id);
      if (feedFootParent == null) {
        break missingId;
      }

      id = R.id.test_header;
      TriangleHeaderSohu feedHeaderParent = (TriangleHeaderSohu) rootView.findViewById(id);
      if (feedHeaderParent == null) {
        break missingId;
      }

      id = R.id.image_view2;
      ImageView imageView2 = (ImageView) rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.inner_content_container;
      LinearLayout innerContentContainer = (LinearLayout) rootView.findViewById(id);
      if (innerContentContainer == null) {
        break missingId;
      }

      id = R.id.mask_view;
      ErrorMaskView maskView = (ErrorMaskView) rootView.findViewById(id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.share_title;
      NoneSpacingTextView shareTitle = (NoneSpacingTextView) rootView.findViewById(id);
      if (shareTitle == null) {
        break missingId;
      }

      id = R.id.swipe;
      MyPullToRefreshLayout swipe = (MyPullToRefreshLayout) rootView.findViewById(id);
      if (swipe == null) {
        break missingId;
      }

      id = R.id.avatar_frame_layout;
      RCFrameLayout titleBgView = (RCFrameLayout) rootView.findViewById(id);
      if (titleBgView == null) {
        break missingId;
      }

      id = R.id.last_rounds_rcycler;
      RecyclerView vlContent = (RecyclerView) rootView.findViewById(id);
      if (vlContent == null) {
        break missingId;
      }

      id = R.id.avatar_icon;
      SimpleDraweeView widgetIcon = (SimpleDraweeView) rootView.findViewById(id);
      if (widgetIcon == null) {
        break missingId;
      }

      // containerFooter is the root itself. No lookup happens here, so id still holds
      // R.id.avatar_icon until the widget_title step overwrites it.
      LinearLayout containerFooter = (LinearLayout) rootView;

      id = R.id.widget_title;
      NoneSpacingTextView widgetTitle = (NoneSpacingTextView) rootView.findViewById(id);
      if (widgetTitle == null) {
        break missingId;
      }

      // This line is reached only after all twelve lookups return non-null, and the root must be a
      // LinearLayout for the cast to succeed.
      return new ViewSearchAiSideContainerBinding((LinearLayout) rootView, aiSearchContainer,
          feedFootParent, feedHeaderParent, imageView2, innerContentContainer, maskView, shareTitle,
          swipe, titleBgView, vlContent, widgetIcon, containerFooter, widgetTitle);
    }
    // getResourceName gives the name in package:type/entry form and throws
    // Resources.NotFoundException if the ID cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewSearchAiSideContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns this layout's root rather than parent; addView
    // below attaches it, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_search_ai_side_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
