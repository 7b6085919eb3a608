/*
 * Builds WeChat share requests from a ShareModel and sends them through the OpenSDK's IWXAPI,
 * choosing a text, emoji, image, web-page or mini-program message. The public
 * shareMessageToWeixin(scene, model) first makes sure the model has a thumbnail bitmap. When it
 * has none, it decodes a bundled drawable on a pool thread and posts back through the handler
 * before calling the private overload, which builds the WXMediaMessage and sends it. Static
 * helpers encode bitmaps to bytes, search compression quality to fit a size limit, and read byte
 * ranges from files. registerWeiXin and unRegisterWeiXin wrap the app registration calls on the
 * same IWXAPI instance.
 */
package com.sohu.sohuvideo.sdk.android.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.sohu.sdk.common.toolbox.BitmapUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sohu.sohuvideo.sdk.android.R;
import com.sohu.sohuvideo.sdk.android.share.ShareManager;
import com.sohu.sohuvideo.sdk.android.threadpool.ThreadPoolManager;
import com.sohu.sohuvideo.sdk.android.tools.ConfigConstants;
import com.sohu.sohuvideo.sdk.android.tools.ShareUtils;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;

@NBSInstrumented
public class WeiXinShare {
    private final Context mContext;
    /**
     * Created once in the constructor with the configured app id; every registration, check and
     * send in this class goes through this one instance.
     */
    private final IWXAPI weixinApi;
    private static final int THUMB_SIZE = 150;
    private static final String TAG = "WeiXinShare";

    public static final int MAX_SIZE_LARGE_BYTE = 10 * 1024 * 1024;

    /**
     * Byte limit handed to ShareUtils.getLegalBmpForTrans for the full image in image shares;
     * 174080 is 170 × 1024.
     */
    public static final int MAX_SIZE_LARGE_BYTE_PARCEL = 174080;   //170k

    /**
     * First thumbnail limit handed to getLegalThumbBmp for image shares, 32 × 1024 = 32768 bytes,
     * paired with the 10240-byte parcel limit below.
     */
    public static final int MAX_SIZE_THUMBNAIL_BYTE = 32 * 1024;   //32k

    public static final int MAX_SIZE_LARGE_THUMB_BYTE_PARCEL = 10240;   //10k

    /**
     * Kilobyte limit for web-page thumbnails; compressBitmap multiplies it by 1024, so the target
     * is 32768 bytes.
     */
    public static final int MEDIA_THUMB_MAX_SIZE_KB = 32;   //32kb

    /**
     * Fixed transaction tags used for web-page and text requests; unlike buildTransaction values
     * they carry no timestamp.
     */
    public static final String TRANSACTION_SHARE_IMG = "share_img";

    public static final String TRANSACTION_SHARE_TEXT = "share_text";

    /**
     * A Handler built with no Looper binds to the looper of the thread that constructs this
     * object, so the deferred send runs on that thread.
     */
    private Handler handler = new Handler();

    private static final String ID_MINI_PROGRQM = "gh_6f5520625f47";

    // 将位图按指定格式和质量编码为字节数组
    private static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle, Bitmap.CompressFormat fmt, int quality) {
        LogUtils.d(TAG, "bmpToByteArray() bmp=" + bmp + "  needRecycle=" + needRecycle);
        // A null or recycled bitmap yields null, which the callers store directly as thumbData.
        if (bmp == null) {
            return null;
        }

        if (bmp.isRecycled()) {
            LogUtils.e(TAG, "bmpToByteArray() bmp.isRecycled()!!!");
            return null;
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream();

        bmp.compress(fmt, quality, output);
        final byte[] imageData = output.toByteArray();

        // Recycling happens only after toByteArray has copied the encoded bytes, so the returned
        // array stays valid; callers passing true must not use bmp afterwards.
        if (needRecycle) {
            bmp.recycle();
        }
        try {
            output.close();
        } catch (Exception e) {
            LogUtils.e(e);
        }

        LogUtils.d(TAG, "SHARELOG---bmpToByteArray: ShareUtils " + imageData.length);
        return imageData;
    }

    /**
     * Reads len bytes starting at offset; a len of -1 means the whole file. It returns null for a
     * null name, a missing file, a negative offset, a non-positive len or a range past the end.
     * For example, a 100-byte file with offset 90 and len 20 is rejected because 110 > 100.
     */
    public static byte[] readFromFile(String fileName, int offset, int len) {

        if (fileName == null) {
            return null;
        }

        byte[] rstByteArr = null;

        File file = new File(fileName);
        if (!file.exists()) {
            Log.i(TAG, "readFromFile: file not found");
            return null;
        }
        if (len == -1) {
            // The file length is cast to int here and in the range check below.
            len = (int) file.length();
        }

        Log.d(TAG, "readFromFile : offset = " + offset + " len = " + len + " offset + len = " + (offset + len));

        if (offset < 0) {
            Log.e(TAG, "readFromFile invalid offset:" + offset);
            return null;
        }
        if (len <= 0) {
            Log.e(TAG, "readFromFile invalid len:" + len);
            return null;
        }
        if ((offset + len) > (int) file.length()) {
            Log.e(TAG, "readFromFile invalid file len:" + file.length());
            return null;
        }

        try {
            RandomAccessFile in = new RandomAccessFile(fileName, "r");
            rstByteArr = new byte[len];//创建合适文件大小的数组
            in.seek(offset);//移到文件位置
            in.readFully(rstByteArr);//将文件的数据读到字节数组内
            in.close();
        } catch (Exception e) {
            Log.e(TAG, "readFromFile : errMsg = " + e.getMessage());
            e.printStackTrace();
        }


        return rstByteArr;
    }

    //二分查找压缩质量，尽量将图片压缩到不大于指定的大小
    private static byte[] compressBitmap(final Bitmap bitmap, final boolean needRecycle, Bitmap.CompressFormat fmt, int maxSizeKb) {

        LogUtils.d(TAG, "compressBitmap: bmp=" + bitmap + "  maxSizeKb=" + maxSizeKb);
        if (bitmap == null) {
            return null;
        }

        if (bitmap.isRecycled()) {
            LogUtils.e(TAG, "compressBitmap: bmp.isRecycled()!");
            return null;
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The limit is converted from kilobytes to bytes; for example, 128 becomes 131072.
        int maxSize = maxSizeKb * 1024;
        int quality = 100;
        // Quality 100 is tried first; if that output already fits, it is returned without any
        // search.
        bitmap.compress(fmt, quality, stream);
        if (stream.size() > maxSize) {
            int min = 0;
            int max = 100;
            // Binary search over quality: output that is too large lowers max to mid - 1, and
            // output that fits raises i to mid + 1. Once the range max - i is under 10, the lower
            // bound i is used. Example: i=0, max=100 tries 50 (too big, max=49), then 24 (fits,
            // i=25), then 37 (too big, max=36), then 30 (fits, i=31), then 33, where 36 - 31 < 10
            // stops the search at quality 31.
            for (int i = min; i < max; ) {
                int mid = (i + max) / 2;
                stream.reset();
                bitmap.compress(fmt, mid, stream);
                int midSize = stream.size();
                // An exact size match ends the search at once, keeping the stream that already
                // holds mid.
                if (midSize == maxSize) {
                    quality = mid;
                    break;
                }
                if (max - i < 10) {
                    quality = i;
                    // The stream holds the mid encoding, so it is re-encoded unless mid already
                    // equals the chosen lower bound.
                    if (i != mid) {
                        stream.reset();
                        bitmap.compress(fmt, quality, stream);
                    }
                    break;
                } else if (midSize > maxSize) {
                    max = mid - 1;
                } else {
                    i = mid + 1;
                }
            }
        }
        byte[] result = stream.toByteArray();

        LogUtils.d(TAG, "compressBitmap: result.length=" + result.length + ", quality=" + quality);

        if (needRecycle) {
            bitmap.recycle();
        }
        try {
            stream.close();
        } catch (Exception e) {
            LogUtils.e(e);
        }

        return result;
    }

    public WeiXinShare(Context context) {
        mContext = context;
        weixinApi = WXAPIFactory.createWXAPI(context, ConfigConstants.getWxAppId(), false);
    }

    public boolean isWXAppInstalled() {
        return weixinApi.isWXAppInstalled();
    }

    public boolean isWXAppSupportAPI() {
        // Returns true only when the installed app reports an API level at or above this fixed
        // threshold.
        return weixinApi.getWXAppSupportAPI() >= 0x25010400;
    }

    public void registerWeiXin() {
        weixinApi.registerApp(ConfigConstants.getWxAppId());
    }

    /**
     * With a bitmap already set, the send runs at once on the caller's thread. Without one, a pool
     * task picks a drawable: newssdk_share for news, qianfan_share when ShareUtils.isFromQianfan
     * matches the source, or the square logo otherwise. It scales the drawable to 90×90, stores an
     * RGB_565 copy on the model, and posts the send to the handler.
     */
    public void shareMessageToWeixin(final int scene, final ShareModel shareModel) {
        if (shareModel == null) {
            return;
        }
        if (shareModel.getBitmap() != null) {
            shareMessageToWeixin(shareModel, scene);
        } else {
            ThreadPoolManager.getInstance().addNormalTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bitmap bitmap = shareModel.isNews() ? BitmapFactory.decodeResource(mContext.getResources(),
                                R.drawable.newssdk_share) :
                                (ShareUtils.isFromQianfan(shareModel.getFrom()) ?
                                        BitmapFactory
                                                .decodeResource(mContext.getResources(),
                                                        R.drawable.qianfan_share) :
                                        BitmapFactory
                                                .decodeResource(mContext.getResources(),
                                                        R.drawable.logo_sohu_square_origin));
                        bitmap = BitmapUtils.scaleBitmap(bitmap, 90, 90);
                        shareModel.setBitmap(bitmap.copy(Bitmap.Config.RGB_565, false));
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                shareMessageToWeixin(shareModel, scene);
                            }
                        });
                    } catch (Exception e) {
                        LogUtils.e(e);
                    } catch (OutOfMemoryError e) {
                        LogUtils.e(e);
                    }
                }
            });
        }
    }

    public void unRegisterWeiXin() {
        if (weixinApi != null) {
            weixinApi.unregisterApp();
        }
    }

    // do share
    private void shareMessageToWeixin(ShareModel shareModel, int scene) {
        String desc = shareModel.getVideoDesc();

        // An empty video name always produces a plain text message carrying the video description,
        // whatever the model's share type.
        if (StringUtils.isEmpty(shareModel.getVideoName())) {
            WXTextObject textObj = new WXTextObject();
            textObj.text = shareModel.getVideoDesc();
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObj;
            msg.description = desc;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = TRANSACTION_SHARE_TEXT;
            req.message = msg;
            req.scene = scene;
            weixinApi.sendReq(req);

        } else {

            ShareManager.ShareType shareTypeFrendCircle = ShareManager.ShareType.WEIXIN;
            // Scene 1 maps to WEIXIN_FRIEND and any other scene maps to WEIXIN; the result is used
            // only when type 3 lets ShareUtils pick a type from the image file size.
            if (scene == 1) {
                shareTypeFrendCircle = ShareManager.ShareType.WEIXIN_FRIEND;
            }

            int type = shareModel.getShareType();
            // 3: 根据图片大小自动选择分享类型
            if (type == 3) {
                type = ShareUtils.getRealShareType(shareModel.getImgFileSize(), shareTypeFrendCircle);
            }

            LogUtils.d(TAG, "xyz--------shareMessageToWeixin(): shareType = " + type);

            // Type 2 sends an emoji, 1 an image and 0 a web page or mini-program; any other value
            // sends nothing.
            switch (type) {
                case 2: // 表情
                    WXEmojiObject emoji = new WXEmojiObject();
                    emoji.emojiPath = shareModel.getLocalGifPath();
                    WXMediaMessage msgGif = new WXMediaMessage(emoji);
                    msgGif.title = "Emoji Title";
                    msgGif.description = "Emoji Description";

                    Bitmap bitmap = null;
                    // The emoji thumbnail comes from the local GIF thumbnail path when one is set,
                    // otherwise from the bundled logo. It is encoded as WEBP at quality 80 and
                    // recycled.
                    if (StringUtils.isNotBlank(shareModel.getLocalGifThumbPath())) {
                        bitmap = BitmapFactory.decodeFile(shareModel.getLocalGifThumbPath());
                    } else {
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.logo_sohu_square_origin);
                    }
                    msgGif.thumbData = bmpToByteArray(bitmap, true, Bitmap.CompressFormat.WEBP, 80);
                    SendMessageToWX.Req reqGif = new SendMessageToWX.Req();
                    reqGif.transaction = buildTransaction("emoji");
                    reqGif.message = msgGif;
                    reqGif.scene = scene;

                    weixinApi.sendReq(reqGif);
                    break;

                case 1: // 图片
                    // The full image is fitted to the 170k parcel limit; if ShareUtils reports it
                    // invalid, the method returns without sending.
                    Bitmap bitmapSrc = shareModel.getBitmapLocal();
                    bitmapSrc = ShareUtils.getLegalBmpForTrans(bitmapSrc, MAX_SIZE_LARGE_BYTE_PARCEL);
                    if (ShareUtils.notValid(bitmapSrc)) {
                        return;
                    }

                    LogUtils.d(TAG, "SHARELOG--- shareMessageToWeixin: bmp byteCount = " + bitmapSrc.getByteCount());
                    WXImageObject imgObj = new WXImageObject(bitmapSrc);
                    WXMediaMessage msgImg = new WXMediaMessage();
                    msgImg.mediaObject = imgObj;
                    // The thumbnail is built from a fresh getBitmapLocal call rather than from the
                    // resized full image, then encoded as PNG.
                    bitmapSrc = shareModel.getBitmapLocal();
                    bitmapSrc = ShareUtils.getLegalThumbBmp(bitmapSrc, MAX_SIZE_THUMBNAIL_BYTE, MAX_SIZE_LARGE_THUMB_BYTE_PARCEL);
                    msgImg.thumbData = bmpToByteArray(bitmapSrc, true, Bitmap.CompressFormat.PNG, 100);
                    SendMessageToWX.Req reqImg = new SendMessageToWX.Req();
                    reqImg.transaction = buildTransaction("img");
                    reqImg.message = msgImg;
                    reqImg.scene = scene;

                    LogUtils.d(TAG, "SHARELOG--- shareMessageToWeixin: getLegalBmp imageData length = " + imgObj.imageData.length + ",thumbData length = " + msgImg.thumbData.length);
                    weixinApi.sendReq(reqImg);
                    break;
                case 0: // 网页或小程序
                    // The mini-program form is used only for the chat scene, and only when the
                    // extra info is a MiniProgramExtraInfo or the source is the game SDK; every
                    // other case falls through to a plain web page.
                    if (scene == SendMessageToWX.Req.WXSceneSession && (shareModel.getExtraInfo() instanceof MiniProgramExtraInfo || ShareUtils.isFromGameSdk(shareModel.getFrom()))) {

                        boolean isFromGame = ShareUtils.isFromGameSdk(shareModel.getFrom());

                        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
                        miniProgram.webpageUrl = shareModel.getVideoHtml();      //低版本网页链接
                        // Game shares supply their own mini-program id, type and path. All other
                        // shares use the fixed id, the release type and a path built from the
                        // extra info.
                        miniProgram.userName = isFromGame ? shareModel.getMiniProgramId() : ID_MINI_PROGRQM;            // 小程序原始ID
                        miniProgram.miniprogramType = isFromGame ? shareModel.getMiniProgramType() : WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;

                        WXMediaMessage msgPara = new WXMediaMessage(miniProgram);
                        if (isFromGame) {
                            miniProgram.path = shareModel.getMiniProgramPath();
                            msgPara.title = shareModel.getVideoName();
                        } else {
                            MiniProgramExtraInfo extraInfo = (MiniProgramExtraInfo) shareModel.getExtraInfo();
                            miniProgram.path = buildMiniProgramPath(extraInfo);
                            msgPara.title = extraInfo.getVideoName();
                        }
                        LogUtils.d(TAG, "shareMessageToWeixin: miniProgram.path=" + miniProgram.path + ", miniprogramType=" + miniProgram.miniprogramType + ", picUrl=" + shareModel.getPicUrl());
                        msgPara.description = shareModel.getVideoDesc();

                        Bitmap miniProgramBitmap = shareModel.getBitmap();
                        if (ShareUtils.notValid(miniProgramBitmap)) {
                            return;
                        }
                        // Mini-program thumbnails are searched as JPEG with a 128 KB limit, four
                        // times the 32 KB used for web pages.
                        msgPara.thumbData = compressBitmap(miniProgramBitmap, true, Bitmap.CompressFormat.JPEG, 128);

                        LogUtils.d(TAG, "128kb = " + 128 * 1024 + ", msg.thumbData = " + (msgPara.thumbData == null ? 0 : msgPara.thumbData.length));
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("webpage");
                        req.message = msgPara;
                        req.scene = 0; // 小程序只能分享至会话
                        weixinApi.sendReq(req);
                    } else {
                        WXWebpageObject webPage = new WXWebpageObject();
                        webPage.webpageUrl = shareModel.getVideoHtml();      //网页链接
                        WXMediaMessage msg = new WXMediaMessage(webPage);
                        if (ShareUtils.isFromQianfan(shareModel.getFrom()) && scene == SendMessageToWX.Req.WXSceneTimeline) {
                            msg.title = shareModel.getVideoName(); // 千帆分享到朋友圈时不设置描述
                        } else {
                            msg.title = shareModel.getVideoName();
                            msg.description = desc;
                        }
                        Bitmap bitmapWeb = shareModel.getBitmap();
                        if (ShareUtils.notValid(bitmapWeb)) {
                            return;
                        }
                        // The web-page thumbnail is searched as WEBP against
                        // MEDIA_THUMB_MAX_SIZE_KB, and the source bitmap is recycled afterwards.
                        msg.thumbData = compressBitmap(bitmapWeb, true, Bitmap.CompressFormat.WEBP, MEDIA_THUMB_MAX_SIZE_KB);

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = TRANSACTION_SHARE_IMG;
                        req.message = msg;
                        req.scene = scene;
                        weixinApi.sendReq(req);
                    }
                    break;
            }
        }
    }

    /**
     * Appends the millisecond clock value to the type, so "img" gives "img" followed by digits; a
     * null type gives the digits alone.
     */
    private String buildTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * A non-zero bid selects the playBroad page, otherwise site 1 selects playvrs, and anything
     * else selects play. vid is always appended, while bid, aid and site are added only when
     * non-zero, and uid only when the user is logged in. Example: vid 123, bid 0, aid 45, site 1,
     * logged out gives "sohutv/playvrs/playvrs?vid=123&aid=45&site=1".
     */
    private String buildMiniProgramPath(@NonNull MiniProgramExtraInfo info) {
        String path = "";
        if (info != null) {
            long vid = info.getVid();
            long bid = info.getBid();
            long aid = info.getAid();
            int site = info.getSite();
            if (bid != 0) {
                path = "sohutv/playBroad/playbroad";
            } else {
                if (site == 1) {
                    path = "sohutv/playvrs/playvrs";
                } else {
                    path = "sohutv/play/play";
                }
            }
            StringBuilder pathBu = new StringBuilder(path);
            pathBu.append(String.format("?vid=%s", String.valueOf(vid)));

            if (bid != 0) {
                pathBu.append(String.format("&bid=%s", String.valueOf(bid)));
            }

            if (aid != 0) {
                pathBu.append(String.format("&aid=%s", String.valueOf(aid)));
            }

            if (site != 0) {
                pathBu.append(String.format("&site=%s", String.valueOf(site)));
            }

            if (SohuUserManager.getInstance().isLogin()) {
                pathBu.append(String.format("&uid=%s", SohuUserManager.getInstance().getPassportId()));
            }

            return pathBu.toString();

        }
        // Only a null info reaches this return, yielding the empty path.
        return path;
    }
}
