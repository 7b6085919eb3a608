/*
 * A popup that shows a title and a hint near the top of an activity's content area. The
 * constructor inflates the layout and keeps its two text views. It makes the background
 * transparent and sets the width to the screen width minus 20dp, with wrap-content height. It also
 * keeps the activity's content view as the anchor. showHint fills both texts and then shows the
 * window only when the activity can still host it.
 */
package com.sohu.ai.system.permission;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.DisplayUtils;
import com.sohu.sohuvideo.sdk.android.R;

public class PermissionHintWindow extends PopupWindow {
    private Activity mActivity;
    private View root;
    private TextView tvTitle;
    private TextView tvHint;
    private View parentView;

    public PermissionHintWindow(Activity activity) {
        super(activity);
        mActivity = activity;
        root = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.permission_hint_window,null,false);
        tvTitle = root.findViewById(R.id.tv1);
        tvHint = root.findViewById(R.id.tv2);

        // A transparent background lets the inflated layout supply all visible styling.
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.transparent)));
        setContentView(root);
        parentView = activity.findViewById(android.R.id.content);
        // The 20dp is subtracted from the full screen width. On a 1080px screen at density 3 that
        // gives 1080 - 60 = 1020px.
        setWidth(DisplayUtils.getScreenWidth(activity) - DisplayUtils.dipToPx(activity, 20.0F));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public final void showHint(String title, String hint) {
        tvTitle.setText(title);
        tvHint.setText(hint);
        // The texts are set first, so calling again while the window is already showing just
        // replaces the texts. Showing is skipped when the content view has no window token,
        // because it is not attached yet, or when the activity is finishing.
        if(!isShowing() && parentView.getWindowToken() != null && mActivity != null && !mActivity.isFinishing()) {
            // shown 48dp below the top of the content view
            int top = DisplayUtils.dipToPx(mActivity, 48.0F);
            showAtLocation(parentView, Gravity.TOP,0, top);
        }
    }
}
