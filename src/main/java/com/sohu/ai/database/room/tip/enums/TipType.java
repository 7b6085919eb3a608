/*
 * Four constants without fields, each naming a tip kind, one of them for an unknown type.
 */
package com.sohu.ai.database.room.tip.enums;

public enum TipType {
    UNKOWN_TYPE,    // 未知类型
    SOCIAL_FEED_NO_NEW_FEED_TIP,    // 首页无新信息提示
    SOCIAL_FEED_LOGIN_RECOMMEND_USER,  // 首页时间已登陆状态下，显示推荐关注
    SOCIAL_FEED_NEW_USER_GUIDE,  // 首页新用户引导
}
