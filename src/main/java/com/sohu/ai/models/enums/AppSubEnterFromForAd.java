package com.sohu.ai.models.enums;

/*App的二级入口 push：推送（推送中包括热云的deferredeep link） thirdparty：第三方拉活 intro：通用freead接口，即freead参数为
intro normal：正常热启动*/
public enum AppSubEnterFromForAd {
    // 当total=total6时，appEnterFrom只能为warmstart, appSubEnterFrom可为：thirdparty、intro、normal
    push, // 0：推送（推送中包括热云的deferredeep link）；
    /**
     * Ordinals 0 to 3 match the numbered codes in the comments; keep this order.
     */
    thirdparty,  //1：第三方拉活；
    intro, //2：通用freead接口，即freead参数为intro；
    normal,  //3：正常
}
