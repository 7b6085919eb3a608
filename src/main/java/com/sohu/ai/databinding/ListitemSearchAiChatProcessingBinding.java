/*
 * Binds the processing list item, giving typed access to a SohuProgress indicator and a
 * NoneSpacingTextView under a ConstraintLayout root. The three-argument inflate creates the root
 * unattached and passes it to bind. bind checks progress_bar, then textView, and throws a
 * NullPointerException naming the first absent id.
 */
package com.sohu.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.sohu.ai.R;
import com.sohu.ai.ui.view.NoneSpacingTextView;
import com.sohu.ai.ui.view.SohuProgress;

public final class ListitemSearchAiChatProcessingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under id progress_bar. The lookup is typed as SohuProgress, so that is the class the
   * field is declared with.
   */
  @NonNull
  public final SohuProgress progressBar;

  /**
   * Found under id textView and typed as NoneSpacingTextView.
   */
  @NonNull
  public final NoneSpacingTextView textView;

  private ListitemSearchAiChatProcessingBinding(@NonNull ConstraintLayout rootView,
      @NonNull SohuProgress progressBar, @NonNull NoneSpacingTextView textView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemSearchAiChatProcessingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes root the item's own view rather than the parent, which the cast in bind relies
    // on.
    View root = inflater.inflate(R.layout.listitem_search_ai_chat_processing, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemSearchAiChatProcessingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    missingId: {
      // progress_bar is checked first, so when both ids are absent the error names it.
      id = R.id.progress_bar;
      SohuProgress progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textView;
      NoneSpacingTextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // Runs only after both lookups succeed. The cast throws ClassCastException if the root is
      // not a ConstraintLayout.
      return new ListitemSearchAiChatProcessingBinding((ConstraintLayout) rootView, progressBar,
          textView);
    }
    // id holds the failed lookup, and getResourceName turns it into the full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
