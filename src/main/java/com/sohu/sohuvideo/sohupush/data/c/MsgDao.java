/*
 * Room DAO over msg_table. It stores, replaces and updates messages, and deletes every message in
 * which a user is sender or local user. Its queries return the newest message of a session or the
 * two newest for a user, skipping one given status and negative categories. It also counts unread
 * messages: rows from a sender whose msgId is above the read marker, with the same status and
 * category filters.
 */
package com.sohu.sohuvideo.sohupush.data.c;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.sohu.sohuvideo.sohupush.bean.Msg;

import java.util.List;

/**
 * 私信（Msg）操作接口
 */
@Dao
public interface MsgDao {


    /**
     * On a key conflict the old row is removed and the new one takes its place, so re-inserting a
     * message overwrites it instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertMsgList(List<Msg> msgList);

    /**
     * Rows are matched by primary key; a message with no stored row is left out and not inserted.
     */
    @Update
    void updateMsgs(Msg... msgs);

    /**
     * Same key matching as updateMsgs, taking a list instead of varargs.
     */
    @Update
    void updateMsgList(List<Msg> msgList);


    /**
     * 删除与某用户的全部聊天信息
     */
    @Query("DELETE FROM msg_table WHERE from_uid=:userId or local_uid=:userId")
    void deleteMsgsByUserId(String userId);

    /**
     * 查询某一条聊天信息
     * @param localId  消息的id
     */
    @Query("SELECT * FROM msg_table WHERE local_id =:localId")
    Msg getMsgByLocalId(String localId);

    /**
     * 查询某会话最新的一条消息
     *
     * @param msgStatus  要忽略的消息的状态
     */
    @Query("SELECT * FROM msg_table WHERE session_id = :sessionId and msgStatus != :msgStatus and category >= 0 ORDER BY msgId desc LIMIT 0,1 ")
    Msg getLatestMsgBySessionId(String sessionId, int msgStatus);

    /**
     * 根据local_uid或from_uid查询最近两条私信数据
     * @param uid 当前登录用户的id
     * @param msgStatus   要忽略的消息的状态
     */
    @Query("SELECT * FROM msg_table WHERE (local_uid = :uid or from_uid =:uid)and msgStatus != :msgStatus and category >= 0 ORDER BY msgId desc LIMIT 0,2 ")
    List<Msg> getRecentMsgsByUid(String uid, int msgStatus);


    /**
     *查询所有状态为3的消息
     */
    @Query("SELECT * FROM msg_table WHERE msgStatus = 3")
    List<Msg> getCompletedMsgs();

    /**
     * 根据local_uid查询自己所有状态为3的私信数据
     */
    @Query("SELECT * FROM msg_table WHERE local_uid =:uid AND msgStatus = 3 AND category >= 0 ORDER BY msgId")
    List<Msg> getCompletedMsgsByUid(String uid);


    /**
     *查询未读的消息数量
     */
    @Query("SELECT COUNT(msgId) FROM msg_table WHERE from_uid =:uid AND msgId >:readId AND msgStatus != :msgStatus and category >= 0")
    int countUnreadMsgs(String uid, long readId, int msgStatus);
}
