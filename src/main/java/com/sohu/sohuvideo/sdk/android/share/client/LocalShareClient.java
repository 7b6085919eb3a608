/*
 * Shares through the system chooser with an ACTION_SEND intent. Share type 1 attaches a cached
 * image file as a URI with read and write grants. Every other type sends plain text built from the
 * video name and URL. isNeedBitmap returns true here, unlike the other clients in this package.
 */
package com.sohu.sohuvideo.sdk.android.share.client;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuvideo.sdk.android.models.ShareModel;

import java.io.File;

public class LocalShareClient extends BaseShareClient {

    public LocalShareClient(Context context, ShareModel shareModel) {
        super(context, shareModel);
    }

    @Override
    public boolean isNeedBitmap() {
        return true;
    }

    @Override
    public boolean isNeedHighBitmap() {
        return false;
    }

    @Override
    public boolean needFitVisitorMode() {
        return false;
    }

    private Uri getUriForFile(File f) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(mContext, "com.sohu.sohuvideo.fileProvider", f);
        }
        return Uri.fromFile(f);
    }

    @Override
    public void realShare() {
        Intent share = new Intent(Intent.ACTION_SEND);

        if (shareModel.getShareType() == 1) {
            share.setType("image/*");
            // The image is looked up at <external cache>/data/<video name>. If it is missing, the
            // chooser still opens with no stream attached.
            File temp = new File(mContext.getExternalCacheDir(), "data");
            final File f = new File(temp, shareModel.getVideoName());
            if (f.exists()) {
                try {
                    final Uri uri = getUriForFile(f);
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    // Setting ClipData makes the grant flags apply to the URI for whichever app
                    // the chooser launches.
                    share.setClipData(ClipData.newRawUri("", uri));
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } catch (Exception e) {
                    LogUtils.d("LocalShareClient", e);
                }
            }
        } else {
            share.setType("text/plain");
            if (shareModel.isFromImageScan()) {
                share.putExtra(Intent.EXTRA_TEXT, "通过搜狐视频分享扫描件：" + shareModel.getVideoName() + "\n链接：" + shareModel.getVideoHtml());
                share.putExtra(Intent.EXTRA_SUBJECT, "分享");
            } else {
                share.putExtra(Intent.EXTRA_TEXT, shareModel.getVideoName() + " " + shareModel.getVideoHtml());
            }
        }

        // No FLAG_ACTIVITY_NEW_TASK is set, so startActivity needs mContext to be an Activity.
        mContext.startActivity(Intent.createChooser(share, "分享"));
    }
}
