/*
 * Fills or hides a TextView, and starts GIF or static image loads on a SimpleDraweeView chosen by
 * URL suffix. Neither method returns a value; a null view ends each call early.
 */
package com.sohu.ai.control.util;

import android.view.View;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.common.sdk.net.connect.http.ImageRequestManager;
import com.facebook.drawee.view.SimpleDraweeView;

public class SearchDisplayUtils {
    /**
     * 将值填充至TextView，值为空则隐藏
     */
    public static void setTextOrHide(String content, TextView textView) {
        if (textView == null) {
            LogUtils.e("SearchDisplayUtils", "view is null");
            return;
        }

        try {
            // Whitespace-only text counts as blank, so the view is set to GONE; exceptions are
            // logged, not rethrown.
            if (StringUtils.isNotBlank(content)) {
                ViewUtils.setViewVisibility(textView, View.VISIBLE);
                textView.setText(content);
            } else {
                ViewUtils.setViewVisibility(textView, View.GONE);
            }
        } catch (Exception e) {
            LogUtils.e("SearchDisplayUtils", e);
        }
    }

    /**
     * 加载图片
     */
    public static void loadImage(SimpleDraweeView simpleDraweeView,String imageUrl) {
        // A null view silently skips loading, without even logging.
        if (simpleDraweeView == null) {
            return;
        }

        //如果图片是gif
        boolean isGif = StringUtils.isNotBlank(imageUrl) && imageUrl.toLowerCase().endsWith(".gif");

        if (isGif) {
            LogUtils.d("SearchDisplayUtils", "startColumnImageRequest: 加载gif, 图片地址：" + imageUrl);
            ImageRequestManager.getInstance().startGifRequest(simpleDraweeView, imageUrl);
        } else {
            LogUtils.d("SearchDisplayUtils", "startColumnImageRequest: 加载静态图, 图片地址：" + imageUrl);
            ImageRequestManager.getInstance().startImageRequest(simpleDraweeView, imageUrl);
        }
    }
}
