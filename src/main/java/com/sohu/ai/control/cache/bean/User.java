/*
 * Room entity for user_table, one row per uid, holding profile names and their pinyin, avatar,
 * level, live flag, IM relation flags and an update time. It implements Serializable, so a whole
 * object can be serialized. Equality and hashing use only uid, so two copies with different
 * profile fields count as the same user in sets and maps.
 */
package com.sohu.ai.control.cache.bean;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "user_table")
public class User implements Serializable {

    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "uid")
    public long uid;

    /**
     * 用户名
     */
    @ColumnInfo(name = "passport")
    public String passport;

    /**
     * 昵称
     */
    @ColumnInfo(name = "nick_name")
    public String nickName;

    /**
     * 昵称拼音
     */
    @ColumnInfo(name = "nick_name_pinyin")
    public String nickNamePinyin;

    /**
     * 备注名
     */
    @ColumnInfo(name = "note_name")
    public String noteName;

    /**
     * 备注名拼音
     */
    @ColumnInfo(name = "note_name_pinyin")
    public String noteNamePinyin;

    /**
     * 头像URL
     */
    @ColumnInfo(name = "avatar_url")
    public String avatarUrl;

    /**
     * 主播等级
     */
    @ColumnInfo(name="media_level")
    public int mediaLevel;

    /**
     * 真实姓名
     */
    @ColumnInfo(name = "real_name")
    public String realName;

    /**
     * 真实姓名拼音
     */
    @ColumnInfo(name = "real_name_pinyin")
    public String realNamePinyin;

    /**
     * 信息更新时间
     */
    @ColumnInfo(name = "update_time")
    public long updateTime;

    /**
     * 是否开启了直播
     */
    @ColumnInfo(name = "is_live")
    public String isLive;

    /**
     * 「IM」是否是聊天对象
     */
    @ColumnInfo(name = "chat_type")
    public int chatType;

    /**
     * 「IM」是否可@
     */
    @ColumnInfo(name = "at_type")
    public int atType;

    /**
     * 「IM」是否为联系人
     */
    @ColumnInfo(name = "contact_type")
    public int contactType;

    /**
     * 「IM」是否为粉丝团用户
     */
    @ColumnInfo(name = "follow_type")
    public int followType;

    @ColumnInfo(name = "card_type")
    public int cardType;

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (!(object instanceof User)) {
            return false;
        }

        User user = (User) object;
        // Only uid is compared; every other field is ignored.
        if (this.uid != user.uid) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the high and low 32 bits together, as Long.hashCode does; for uid 0x100000005,
        // 0x100000005 ^ 1 is 0x100000004, which casts to 4.
        return (int) (uid ^ (uid >>> 32));

    }

    @Override
    public String toString() {
        // Concatenation prints a null string field as 'null' inside the quotes.
        return "User{" +
                "uid=" + uid +
                ", passport='" + passport + '\'' +
                ", nickName='" + nickName + '\'' +
                ", nickNamePinyin='" + nickNamePinyin + '\'' +
                ", noteName='" + noteName + '\'' +
                ", noteNamePinyin='" + noteNamePinyin + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", realName='" + realName + '\'' +
                ", realNamePinyin='" + realNamePinyin + '\'' +
                ", updateTime=" + updateTime +
                ", chatType=" + chatType +
                ", atType=" + atType +
                ", contactType=" + contactType +
                ", followType=" + followType +
                '}';
    }
}
