/*
 * Rewrites raw Markdown in four regex passes, each feeding the next. It adds a missing space after
 * heading hashes ("##Title" becomes "## Title") and after list markers. It adds a space after bold
 * text ending in punctuation when a non-space follows. It turns \[...\] formula delimiters into
 * $$...$$.
 */
package com.sohu.ai.ui.markwon

import com.android.sohu.sdk.common.toolbox.LogUtils

/**
 * @describe: Markwon解析优化工具
 */
@Suppress("RegExpRedundantEscape")
object MarkdownPreprocessor {

    // 预处理规则
    fun preprocess(markdown: String): String {
        // 1. 标题井号后补空格
        val headingFixed = Regex(
            pattern = "(?m)^(?<!`)(#{1,6})(?!#|\\s)(?=\\S)"
        ).replace(markdown) { "${it.groupValues[1]} " }

        // 2. 列表标记空格修复
        val listFixed = Regex(
            pattern = "(?m)^(\\s*)([-+](?![-+\\d])|\\d+\\.(?!\\d)|\\*(?!\\*)(?![^*\\n]*[^*\\s]\\*(?!\\*)))(\\S)"
        ).replace(headingFixed, "$1$2 $3")

        // 3. 粗体文本后空格处理
        val boldFixed = Regex(
            pattern = "(\\*\\*(?:[^*]|[*](?!\\*))*?[!-/:-@\\[-`{-~\\p{P}］]+\\*\\*)(?=\\S)"
        ).replace(listFixed, "$1 ")

        // 4. 公式标记统一
        val formulaFixed = Regex(
            pattern = "\\\\\\[(.*?)\\\\\\]",
            option = RegexOption.DOT_MATCHES_ALL
        ).replace(boldFixed) { "\$\$${it.groupValues[1]}\$\$" }

        // debug日志
        if(LogUtils.isDebug()){
            // The whole processed text is logged only while LogUtils.isDebug() is true.
            LogUtils.d("MarkdownPreprocessor", "after preprocess, $formulaFixed")
        }

        return formulaFixed
    }
}
