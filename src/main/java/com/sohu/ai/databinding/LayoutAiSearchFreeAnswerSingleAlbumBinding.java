/*
 * Binds the single-album answer card: inflate builds layout_ai_search_free_answer_single_album and
 * bind collects its cover images, channel labels and text rows into typed fields. bind searches
 * for children in a fixed order and casts the root to LinearLayout only after every lookup
 * succeeds. Each listed id is required, including the content layout and the two RCFrameLayout
 * containers that have no public field. The first id missing from the layout ends binding with a
 * NullPointerException carrying that id's resource name.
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

public final class LayoutAiSearchFreeAnswerSingleAlbumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ChannelLabelMultipleLimited brandChannelLabel;

  @NonNull
  public final ChannelLabelMultipleLimited brandChannelLabelSecond;

  /**
   * Bound to R.id.detail_layout; the separate R.id.answer_album_content_layout is also required by
   * bind.
   */
  @NonNull
  public final LinearLayout detailLayout;

  @NonNull
  public final SimpleDraweeView mpcCover;

  /**
   * Bound to R.id.mpc_cover_second, while mpcCover uses R.id.mpc_cover.
   */
  @NonNull
  public final SimpleDraweeView mpcCoverSecond;

  @NonNull
  public final NoSpaceTextView tvAlbum;

  /**
   * Bound to R.id.tv_album2, a second text row distinct from tvAlbum.
   */
  @NonNull
  public final NoSpaceTextView tvAlbum2;

  @NonNull
  public final NoSpaceTextView tvArtist;

  @NonNull
  public final NoSpaceTextView tvGenre;

  @NonNull
  public final NoSpaceTextView tvLang;

  /**
   * Bound to R.id.tv_mpc_count.
   */
  @NonNull
  public final NoSpaceTextView tvMpcCount;

  @NonNull
  public final NoSpaceTextView tvPublish;

  @NonNull
  public final NoSpaceTextView tvTitle;

  /**
   * Private, so only bind creates instances, after it has found every child and cast the root.
   */
  private LayoutAiSearchFreeAnswerSingleAlbumBinding(@NonNull LinearLayout rootView,
      @NonNull ChannelLabelMultipleLimited brandChannelLabel,
      @NonNull ChannelLabelMultipleLimited brandChannelLabelSecond,
      @NonNull LinearLayout contentLayout,
      @NonNull LinearLayout detailLayout, @NonNull RCFrameLayout fl2, @NonNull RCFrameLayout fl3,
      @NonNull SimpleDraweeView mpcCover, @NonNull SimpleDraweeView mpcCoverSecond,
      @NonNull NoSpaceTextView tvAlbum, @NonNull NoSpaceTextView tvAlbum2,
      @NonNull NoSpaceTextView tvArtist, @NonNull NoSpaceTextView tvGenre,
      @NonNull NoSpaceTextView tvLang, @NonNull NoSpaceTextView tvMpcCount,
      @NonNull NoSpaceTextView tvPublish, @NonNull NoSpaceTextView tvTitle) {
    this.rootView = rootView;
    this.brandChannelLabel = brandChannelLabel;
    this.brandChannelLabelSecond = brandChannelLabelSecond;
    this.detailLayout = detailLayout;
    this.mpcCover = mpcCover;
    this.mpcCoverSecond = mpcCoverSecond;
    this.tvAlbum = tvAlbum;
    this.tvAlbum2 = tvAlbum2;
    this.tvArtist = tvArtist;
    this.tvGenre = tvGenre;
    this.tvLang = tvLang;
    this.tvMpcCount = tvMpcCount;
    this.tvPublish = tvPublish;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAiSearchFreeAnswerSingleAlbumBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the inflated root gets no parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAiSearchFreeAnswerSingleAlbumBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the card's own root; attaching to parent happens
    // on the next lines when requested.
    View root = inflater.inflate(R.layout.layout_ai_search_free_answer_single_album, parent, false);
    // parent must be non-null when attachToParent is true, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAiSearchFreeAnswerSingleAlbumBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block with id left on the absent view. For example, if
    // tv_genre is missing, the lookups from brand_channel_label through tv_artist succeed, id
    // becomes R.id.tv_genre, the break skips tv_lang to tv_title, and the message names tv_genre.
    missingId: {
      id = R.id.brand_channel_label;
      ChannelLabelMultipleLimited brandChannelLabel = rootView.findViewById(id);
      if (brandChannelLabel == null) {
        break missingId;
      }

      id = R.id.brand_channel_label_second;
      ChannelLabelMultipleLimited brandChannelLabelSecond = rootView.findViewById(id);
      if (brandChannelLabelSecond == null) {
        break missingId;
      }

      // The view with id answer_album_content_layout is required here, though the binding exposes
      // no field for it.
      id = R.id.answer_album_content_layout;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.detail_layout;
      LinearLayout detailLayout = rootView.findViewById(id);
      if (detailLayout == null) {
        break missingId;
      }

      // fl2 and fl3 must both exist as RCFrameLayout; a view of another type under either id fails
      // the cast on assignment.
      id = R.id.fl2;
      RCFrameLayout fl2 = rootView.findViewById(id);
      if (fl2 == null) {
        break missingId;
      }

      id = R.id.fl3;
      RCFrameLayout fl3 = rootView.findViewById(id);
      if (fl3 == null) {
        break missingId;
      }

      id = R.id.mpc_cover;
      SimpleDraweeView mpcCover = rootView.findViewById(id);
      if (mpcCover == null) {
        break missingId;
      }

      id = R.id.mpc_cover_second;
      SimpleDraweeView mpcCoverSecond = rootView.findViewById(id);
      if (mpcCoverSecond == null) {
        break missingId;
      }

      id = R.id.tv_album;
      NoSpaceTextView tvAlbum = rootView.findViewById(id);
      if (tvAlbum == null) {
        break missingId;
      }

      id = R.id.tv_album2;
      NoSpaceTextView tvAlbum2 = rootView.findViewById(id);
      if (tvAlbum2 == null) {
        break missingId;
      }

      id = R.id.tv_artist;
      NoSpaceTextView tvArtist = rootView.findViewById(id);
      if (tvArtist == null) {
        break missingId;
      }

      id = R.id.tv_genre;
      NoSpaceTextView tvGenre = rootView.findViewById(id);
      if (tvGenre == null) {
        break missingId;
      }

      id = R.id.tv_lang;
      NoSpaceTextView tvLang = rootView.findViewById(id);
      if (tvLang == null) {
        break missingId;
      }

      id = R.id.tv_mpc_count;
      NoSpaceTextView tvMpcCount = rootView.findViewById(id);
      if (tvMpcCount == null) {
        break missingId;
      }

      id = R.id.tv_publish;
      NoSpaceTextView tvPublish = rootView.findViewById(id);
      if (tvPublish == null) {
        break missingId;
      }

      id = R.id.tv_title;
      NoSpaceTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a root that is not a LinearLayout throws
      // ClassCastException only once every child has been found.
      return new LayoutAiSearchFreeAnswerSingleAlbumBinding((LinearLayout) rootView,
          brandChannelLabel, brandChannelLabelSecond, contentLayout, detailLayout, fl2, fl3,
          mpcCover, mpcCoverSecond, tvAlbum, tvAlbum2, tvArtist, tvGenre, tvLang, tvMpcCount,
          tvPublish, tvTitle);
    }
    // Converts the recorded int id into its readable resource name so the exception names the
    // layout entry that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
