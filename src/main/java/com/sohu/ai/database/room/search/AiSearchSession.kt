/*
 * Maps one history session to a row of ai_search_session, keyed by session id and ordered by
 * timestamp when read back.
 */
package com.sohu.ai.database.room.search

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ai_search_session")
class AiSearchSession {
    /**
     * This is the primary key, so insertSessions with REPLACE overwrites a stored session with the
     * same id.
     */
    @ColumnInfo(name = "session_id")
    @PrimaryKey
    var sessionId = ""

    // 会话标题
    @ColumnInfo(name = "session_title")
    var sessionTitle: String? = null

    // 时间戳
    var timestamp: Long = 0

    // 日期标签
    @ColumnInfo(name = "date_title")
    var dateTitle: String? = null
}
