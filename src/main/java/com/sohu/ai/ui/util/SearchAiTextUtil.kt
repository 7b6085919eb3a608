/*
 * Splits text into tokens, joins slices of token lists, and estimates reading time from the token
 * count.
 */
package com.sohu.ai.ui.util

object SearchAiTextUtil {

    /**
     * 获取从 0 到 end 的字符串
     */
    fun joinFirst(strings: List<String>, end: Int): String {
        // end must be a valid index of strings; any other value gives an empty string.
        return if (end in strings.indices) {
            strings.subList(0, end).joinToString("")
        } else ""
    }

    /**
     * 获取从 start 开始的 lengthToGet 个字符串
     */
    fun joinRange(list: List<String>,start: Int, lengthToGet: Int,): String {
        return if (start in list.indices) {
            list.subList(start, (start + lengthToGet).coerceAtMost(list.size)).joinToString("")
        } else ""
    }

    /**
     *估算文本阅读时间
     *
     *按分词结果每 3 个为一组，每组 80 毫秒，第一组不计，返回毫秒
     */
    fun estimateReadingDuration(text: String?): Long {
        return if(text.isNullOrEmpty()) 0 else {
            // Rounds the token count up to groups of three, drops one group and charges 80 ms per
            // remaining group: "Hi 你好!" gives Hi, space, 你, 好 and ! as 5 tokens, which makes 2
            // groups and 80 ms.
            val size = ((segmentText(text).size + 3 - 1) / 3 - 1) * 80
            size.toLong()
        }
    }

    /**
    *文本分词
     * */
    fun segmentText(text: String): List<String> {
        // 正则表达式，用于匹配不同的文本片段
        val regex = Regex(
            """(\uD83C[\uDF00-\uDFFF])|(\uD83D[\uDC00-\uDE4F\uDE80-\uDEFF])|[\u2600-\u2B55]|[a-zA-Z0-9_]+|[\u4E00-\u9FA5]|[^\w\s]|\s"""
        )

        // 找到所有匹配的字符串
        val matches = regex.findAll(text)

        // 将匹配的字符串转换为列表并返回
        return matches.map { it.value }.toList()
    }
}
