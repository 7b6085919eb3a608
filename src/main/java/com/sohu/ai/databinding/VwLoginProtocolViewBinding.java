/*
 * Binds a LinearLayout-rooted protocol layout that holds a check box and a text view. inflate
 * creates the view tree unattached, adds it to parent when asked, and then calls bind. bind finds
 * each required child by ID, or throws an error naming the first one it cannot find.
 */
package com.sohu.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sohu.ai.R;

public final class VwLoginProtocolViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final LinearLayout protocolLayout;

  @NonNull
  public final TextView protocolText;

  private VwLoginProtocolViewBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBox, @NonNull LinearLayout protocolLayout,
      @NonNull TextView protocolText) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.protocolLayout = protocolLayout;
    this.protocolText = protocolText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VwLoginProtocolViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.vw_login_protocol_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VwLoginProtocolViewBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still holding the missing ID, which the
    // code after the block reports.
    missingId: {
      id = R.id.check_box;
      CheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      // protocolLayout is the root itself rather than a looked-up child, so it can never be
      // reported missing.
      LinearLayout protocolLayout = (LinearLayout) rootView;

      id = R.id.protocol_text;
      TextView protocolText = rootView.findViewById(id);
      if (protocolText == null) {
        break missingId;
      }

      return new VwLoginProtocolViewBinding((LinearLayout) rootView, checkBox, protocolLayout,
          protocolText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
