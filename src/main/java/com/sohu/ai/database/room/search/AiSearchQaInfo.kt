/*
 * Maps one question and its answer to a row of ai_search_qa_info. Both sides are stored as JSON
 * strings, and session_id links the row to its session.
 */
package com.sohu.ai.database.room.search

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ai_search_qa_info")
class AiSearchQaInfo {
    /**
     * This is the primary key, so inserts with REPLACE overwrite a row with the same question id,
     * and updates match on it.
     */
    @ColumnInfo(name = "question_id")
    @PrimaryKey
    var questionId: String = ""

    @ColumnInfo(name = "session_id")
    var sessionId: String = ""

    //question 转化为json后的数据
    var promptJsonStr: String = ""

    //answer 转化为json后的数据
    var answerJsonStr: String = ""

    @ColumnInfo(name = "model_id")
    var modelId = 0

    // 日期标签
    @ColumnInfo(name = "date_title")
    var dateTitle: String? = null

    // 查询时按此排序
    var timestamp: Long = 0
}
