/*
 * Integer resource handles for the pp_sdk strings: one entry per pp_sdk_recommend name suffix,
 * plus the web view title. Each value is a handle to pass to the platform's Resources, for example
 * getString, and is not the suffix in its name. The private constructor keeps the class from being
 * instantiated.
 */
package com.sohu.passport;

public final class R$string {
    /**
     * The numeric suffix appears only in the field name. Code that starts from such a number must
     * map it to the matching field itself, since nothing here derives one from the other.
     */
    public static final int pp_sdk_recommend_200 = 2131757121;
    public static final int pp_sdk_recommend_40101 = 2131757122;
    public static final int pp_sdk_recommend_40102 = 2131757123;
    public static final int pp_sdk_recommend_40104 = 2131757124;
    public static final int pp_sdk_recommend_40105 = 2131757125;
    public static final int pp_sdk_recommend_40108 = 2131757126;
    public static final int pp_sdk_recommend_40109 = 2131757127;
    public static final int pp_sdk_recommend_40110 = 2131757128;
    public static final int pp_sdk_recommend_40201 = 2131757129;
    public static final int pp_sdk_recommend_40301 = 2131757130;
    public static final int pp_sdk_recommend_40302 = 2131757131;
    public static final int pp_sdk_recommend_40320 = 2131757132;
    public static final int pp_sdk_recommend_40321 = 2131757133;
    public static final int pp_sdk_recommend_40323 = 2131757134;
    public static final int pp_sdk_recommend_40327 = 2131757135;
    public static final int pp_sdk_recommend_40328 = 2131757136;
    public static final int pp_sdk_recommend_40501 = 2131757137;
    public static final int pp_sdk_recommend_40502 = 2131757138;
    public static final int pp_sdk_recommend_40503 = 2131757139;
    public static final int pp_sdk_recommend_40504 = 2131757140;
    public static final int pp_sdk_recommend_40506 = 2131757141;
    public static final int pp_sdk_recommend_40601 = 2131757142;
    public static final int pp_sdk_recommend_40615 = 2131757143;
    public static final int pp_sdk_recommend_40616 = 2131757144;
    public static final int pp_sdk_recommend_40701 = 2131757145;
    public static final int pp_sdk_recommend_40801 = 2131757146;
    public static final int pp_sdk_recommend_40802 = 2131757147;
    public static final int pp_sdk_recommend_40803 = 2131757148;
    /**
     * Title string handle for the same web view screen that R$layout and R$id describe.
     */
    public static final int pp_sdk_webview_title = 2131757149;

    private R$string() {
    }
}
