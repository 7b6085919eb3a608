package com.sohu.ai.models.enums;

/**
 * 用户类型：
 *
 *
 * 参数名称	参数类型	参数说明	是否可为空
 * nick	string		是
 * gender	string		是
 * birthday	string	生日	是
 * invalidSign	string	签名信息	是
 * invalidAddress	string	城市	是
 * theme	string	背景图片url	是
 * coverId	string	封面图id	是
 * coverUrl	string	封面图url	是
 * header	string	头像url	是
 * showGender	int	是否显示性别	是
 * showBirthday	int	是否显示生日	是
 *
 */
public enum UserInfoUpdateType {
    /**
     * UNKNOWN stays first as the undefined default; most remaining constants correspond to fields
     * in the table above.
     */
    UNKNOWN, // 未定义
    TYPE_NICK, // 昵称
    TYPE_GENDER, // 性别
    TYPE_BIRTHDAY, // 生日
    TYPE_SIGN, // 签名信息
    TYPE_ADDRESS, // 城市
    TYPE_THEME, // 背景图片URL
   TYPE_HEADER, // 头像URL
    TYPE_GENDER_SHOW, // 是否显示性别
    TYPE_BIRTHDAY_SHOW, // 是否显示生日
    TYPE_USER_INFO_PERCENT; // 用户资料填写进度


}
