/*
 * Groups shared settings and status enums for the AI search feature. Two mutable timeout fields
 * are exposed as plain Java fields. The enums carry integer codes, and their fromType lookups map
 * a code back to a constant, logging and returning a default when the code is not listed.
 */
package com.sohu.ai.channel.constant

import com.android.sohu.sdk.common.toolbox.LogUtils

object AISearchConstants {
    @JvmField
    var firstPacketTimeoutSeconds = 120
    @JvmField
    var requestTimeoutMs = 3000

    /**
     * Codes run from 0 to 6 in declaration order.
     */
    enum class PicScanAskStatus(val value: Int) {
        INIT(0),//初始化
        CANCEL(1),//取消请求
        PIC_UPLOADING(2),//图片上传中
        PIC_UPLOAD_FAIL(3),//图片上传失败
        ASKING(4),//图片上传成功，提问中
        ASK_FAIL(5),//图片上传成功，提问发生失败
        ASK_SUCCESS(6)//提问成功
    }

    enum class PicScanAnswerStatus(val value: Int) {
        INIT(0),//初始
        CANCEL(1),//取消所有扫描回答
        PIC_SCANNING(2),//图片回答进行中
        PIC_SCAN_ALL_FAIL(3),//图片回答全部失败
        PIC_SCAN_PART_SUCCESS(4),//图片回答部分成功
        PIC_SCAN_SUCCESS(5),//图片回答全部成功
    }

    /**
     * 提问/回答模型SearchAIChatProvider的类型
     */
    enum class SearchAIChatProvider(val type: Int) {
        /**
         * 问候语
         */
        GREET(-1),

        /**
         * 模型处理中
         */
        PROCESSING(-2),

        /**
         * 语音提问
         */
        QUESTION_VOICE(-3),

        /**
         * Text questions use code 0, and every other provider has a negative code; picture-scan
         * questions use -6.
         */
        QUESTION_PIC_SCAN(-6),

        /**
         * 文本提问
         */
        QUESTION_TEXT(0),

        /**
         * 无有效回答
         */
        ANSWER_WHATEVER(-4),

        /**
         * 回答失败
         */
        ANSWER_FAIL(-5);

        /**
         * 是否是回答的Provider
         */
        fun isAnswerProvider(): Boolean {
            // PROCESSING counts as an answer provider, while GREET belongs to neither the answer
            // group nor the question group.
            return ANSWER_WHATEVER == this ||
                    ANSWER_FAIL == this ||
                    PROCESSING == this
        }

        /**
         * 是否是提问的Provider
         */
        fun isQuestionProvider(): Boolean {
            return QUESTION_TEXT == this ||
                    QUESTION_VOICE == this ||
                    QUESTION_PIC_SCAN == this
        }

        /**
         * 是否是语音提问
         */
        fun isVoiceQuestion(): Boolean {
            return QUESTION_VOICE == this
        }

        fun isPicScanQuestion(): Boolean {
            return QUESTION_PIC_SCAN == this
        }

        companion object {
            @JvmStatic
            fun fromType(type: Int): SearchAIChatProvider {
                // An unknown code is logged and mapped to GREET rather than failing; for example,
                // fromType(3) returns GREET.
                return when (type) {
                    -1 -> GREET
                    -2 -> PROCESSING
                    -3 -> QUESTION_VOICE
                    -6 -> QUESTION_PIC_SCAN
                    0 -> QUESTION_TEXT
                    -4 -> ANSWER_WHATEVER
                    -5 -> ANSWER_FAIL
                    else -> {
                        LogUtils.e("", "dev-----SearchAIChatProvider fromType()--未处理case = $type")
                        GREET
                    }
                }
            }
        }
    }

    /**
     * 附件类型
     */
    enum class AttachmentType(val value: Int) {
        UNKNOWN(0),
        PIC(1),
        FILE(2);

        companion object {
            @JvmStatic
            fun fromType(type: Int): AttachmentType {
                // Uses the same fallback pattern: fromType(5) logs the code and returns UNKNOWN.
                return when (type) {
                    0 -> UNKNOWN
                    1 -> PIC
                    2 -> FILE
                    else -> {
                        LogUtils.e("", "dev-----AttachmentType fromType()--未处理case = $type")
                        UNKNOWN
                    }
                }
            }
        }
    }

    /**
     * 当前会话进行中的问题
     */
    enum class SessionProcessingStatus {
        /**
         * Unlike the other enums here, this one carries no integer codes, so it has no fromType
         * lookup.
         */
        PROCESSING_FOREGROUND,//前台提问中
        PROCESSING_BACKGROUND,//后台提问中
        NO_PROCESSING_QUESTION;//没有进行中的提问
    }
}
