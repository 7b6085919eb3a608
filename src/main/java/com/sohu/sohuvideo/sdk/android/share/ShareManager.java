/*
 * Builds one share client per request, chosen by ShareType, and keeps it in shareClient so that
 * release can free its bitmaps later. getShareClient replaces the held client only for the types
 * it maps, then attaches the listener to whatever client is held. Two static helpers write and
 * look up per-URL parameter strings as a JSON map in ShareMmkvIns.
 */
package com.sohu.sohuvideo.sdk.android.share;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sohu.sohuvideo.sdk.android.models.ShareModel;
import com.sohu.sohuvideo.sdk.android.share.client.AliPayShareClient;
import com.sohu.sohuvideo.sdk.android.share.client.BaseShareClient;
import com.sohu.sohuvideo.sdk.android.share.client.DingDingShareClient;
import com.sohu.sohuvideo.sdk.android.share.client.FoxFriendShareClient;
import com.sohu.sohuvideo.sdk.android.share.client.LinkShareClient;
import com.sohu.sohuvideo.sdk.android.share.client.LocalShareClient;
import com.sohu.sohuvideo.sdk.android.share.client.SinaShareClient;
import com.sohu.sohuvideo.sdk.android.share.client.SohuNewsShareClient;
import com.sohu.sohuvideo.sdk.android.share.client.TencentShareClient;
import com.sohu.sohuvideo.sdk.android.share.client.WeiXinShareClient;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ShareManager {

    private static final String TAG = "ShareManager";
    /**
     * The most recent client made by getShareClient; it stays set until release, and a call that
     * makes no new client returns this one.
     */
    private BaseShareClient shareClient;
    /**
     * Only some constants map to a client in getShareClient; the rest, such as SHORTCUT or
     * DOWNLOAD, reach the default branch.
     */
    public enum ShareType {
        WEIXIN,           // 0：分享到朋友圈
        WEIXIN_FRIEND,    // 1：分享给好友
        SINA,             // 2：新浪微博
        QZONE,            // 3：QQ空间
        ALIPAY,           // 4：支付宝
        LINK,             // 5：复制链接
        SHORTCUT,         // 6：微信唤起小程序
        LOCAL,            // 7：手机保存（传领取优惠券ref = local）
        FOXFRIEND,        // 8：狐友
        SOHUNEWS,         // 9：搜狐新闻
        QQ,               //10: qq好友
        DOWNLOAD,         //11: 下载
        SAVE_GALLERY,     //12: 保存至相册（new）
        NOT_INTERESTED,   //13: 不感兴趣（new）
        VIDEO_REPORT,     //14: 举报视频(原因:不感兴趣/内容低俗/存在暴力/广告软文/怀疑抄袭)
        UPUP_COMMUNITY,   //15: 转发帖子到up区（new）
        GIVE_LIKE,        //16: 点赞视频
        COMMENT,          //17: 评论视频
        SOCIAL_FEED_DELETE,// 18: 删除帖子,取关,拉黑, 屏蔽(新) （type：1.删除 2.取消关注 3.拉黑 4.屏蔽）
        PRIVATE_MSG,      // 19: 发私信（new)
        FORWARD,          // 20:转发
        ADD_PLAY_LIST,    //21:添加至播放列表
        TAG_REFINE,         //22:精品标签
        CANCAL_FINE,       //23:取消精选
        OFFLINE,           //24:下架
        TAG_TOP,           //25:置顶标签
        CANCAL_TOP,        //26:取消置顶
        CONVERSATION,      //27:会话
        EDIT,              //28:编辑
        REVOKE,            //29:撤回
        ADD_WORKS_COLLECTION,//30:加入合辑
        TAG_PRIVACY,         //31: 私密标签
        CANCEL_PRIVACY,      //32: 取消私密[添加到公开]
        COLLECT,             //33: 收藏
        TAG_COPYRIGHT,       // 34: 分发限制标签
        VIDEO_FEEDBACK,      //35 视频反馈
        DINGDING, //36 钉钉
    }

    public ShareManager() {

    }

    /**
     * With a null type, no listener is set and the held client, possibly null, is returned as is.
     */
    private BaseShareClient getShareClient(Context context, ShareModel shareModel, ShareType shareType, ShareResultListener listener) {

        if (null == shareType) {
            // 未指定分享类型时沿用当前的分享客户端
        } else {

            // WEIXIN and WEIXIN_FRIEND use one client class and differ only by the integer passed,
            // 0 or 1; QZONE and QQ do the same with TencentShareClient.
            switch (shareType) {
                case WEIXIN:
                    shareClient = new WeiXinShareClient(context, shareModel, 0);
                    break;
                case WEIXIN_FRIEND:
                    shareClient = new WeiXinShareClient(context, shareModel, 1);
                    break;
                case SINA:
                    shareClient = new SinaShareClient(context, shareModel);
                    break;
                case QZONE:
                    shareClient = new TencentShareClient(context, shareModel, 0);
                    break;
                case QQ:
                    shareClient = new TencentShareClient(context, shareModel, 1);
                    break;
                case ALIPAY:
                    shareClient = new AliPayShareClient(context, shareModel);
                    break;
                case LINK:
                    shareClient = new LinkShareClient(context, shareModel);
                    break;
                case LOCAL:
                    shareClient = new LocalShareClient(context, shareModel);
                    break;
                case FOXFRIEND:
                    shareClient = new FoxFriendShareClient(context, shareModel);
                    break;
                case SOHUNEWS:
                    shareClient = new SohuNewsShareClient(context, shareModel);
                    break;
                case DINGDING:
                    shareClient = new DingDingShareClient(context, shareModel);
                    break;
                // An unmapped type keeps the client held from before, so the caller may get a
                // client built for an earlier ShareModel and type, or null if none was made yet.
                default:
                    break;
            }
            // The listener is set even on a client kept from an earlier call, replacing whatever
            // listener it had.
            if (null != shareClient) {
                shareClient.setShareResultListener(listener);
            }
        }
        return shareClient;
    }

    public BaseShareClient getShareClient(Context context, ShareModel shareModel, ShareType shareType) {
        // Passes a null listener, so for any non-null type the returned client's earlier listener
        // is cleared.
        return  getShareClient(context, shareModel, shareType, null);
    }

    public void release() {
        // Nulling the field after release stops a later unmapped type from returning the released
        // client.
        if (shareClient != null) {
            shareClient.release();
            shareClient = null;
        }
    }

    /**
     * 获取 urlAction 对应的参数
     */
    public static String getUrlActionParams(Context context, String url) {
        if (StringUtils.isBlank(url)) {
            LogUtils.e(TAG, "getUrlActionParams(): url==null, check!");
            return null;
        }
        try {
            // The whole stored text is parsed into a String-to-String map and looked up by the
            // full URL; any parse exception is caught below and gives null.
            String jsonString = ShareMmkvIns.getInstance(context,true).getUrlActionParamsMap();
            Type type = new TypeToken<Map<String, String>>() {}.getType(); // 获取要转换成的类型。
            Gson gson = new Gson(); // 创建 Gson 对象
            Map<String, String> map = gson.fromJson(jsonString, type); // 解析成 Map
            if (map != null && map.size() > 0) {
                return map.get(url);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getUrlActionParams(): ", e);
        }
        return null;
    }

    /**
     * 保存 urlAction 对应的参数
     */
    public static void saveUrlActionParams(Context context, String key, String value) {
        // Blank keys or values are dropped without notice, so nothing is written for them.
        if (StringUtils.isBlank(key) || StringUtils.isBlank(value)) {
            return;
        }
        try {
            // The JSON written holds only this one pair, not the entries getUrlActionParams read
            // earlier, and it goes under the same key that method reads.
            Map<String, String> map = new HashMap<>(1);
            map.put(key, value);
            Gson gson = new Gson(); // 创建 Gson 对象
            String jsonString = gson.toJson(map);
            ShareMmkvIns.getInstance(context, true).updateUrlActionParamsMap(jsonString);
        } catch (Exception e) {
            LogUtils.e(TAG, "saveUrlActionParams(): ", e);
        }
    }

}
