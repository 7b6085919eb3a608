/*
 * Text answer card payload parsed from JSON, holding the answer string, its finish flag and a
 * reasoning time, plus two local fields for display state. toggleLocalParams copies those two
 * local fields from another instance onto this one. It leaves the parsed answer, finish flag and
 * reasoning time untouched.
 */
package com.sohu.ai.models;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.sohu.sdk.common.toolbox.LogUtils;

public class SearchAIAnswerText extends SearchAIAnswerBaseItem {
    /**
     * Protected, unlike the other fields, so subclasses can read it directly.
     */
    protected int isFinish = 0;

    /**
     * The alternate name lets a JSON key reasoningAnswer fill answer as well.
     */
    @JSONField(alternateNames = {"reasoningAnswer"})
    private String answer;

    private long reasoningTime = 0; // 深度思考时间 单位毫秒

    /**************************************************  本地参数 *************************************************/
    private boolean answerAnimaCompleted = false;
    /**
     * Starts empty, not null, but toggleLocalParams can copy a null into it, which is why that
     * method checks it before logging.
     */
    private String lastAnswerPreprocessed = "";

    /**
     * Integer division truncates milliseconds to whole seconds: 2999 gives 2 and 3000 gives 3, and
     * the result is cast to int.
     */
    public int formatReasoningTimes () { return (int) (reasoningTime / 1000) ;}

    public String getAnswer () { return answer;}

    public int getIsFinish () {
        return isFinish;
    }

    public String getLastAnswerPreprocessed () { return lastAnswerPreprocessed;}

    public long getReasoningTime () { return reasoningTime;}

    public boolean isAnswerAnimaCompleted () {
        return answerAnimaCompleted;
    }

    public void setAnswer (String answer) {this.answer = answer;}

    public void setAnswerAnimaCompleted (boolean answerAnimaCompleted) {
        this.answerAnimaCompleted = answerAnimaCompleted;
    }

    public void setIsFinish (int isFinish) {this.isFinish = isFinish;}

    public void setLastAnswerPreprocessed (String lastAnswerPreprocessed) { this.lastAnswerPreprocessed = lastAnswerPreprocessed;}

    public void setReasoningTime (long reasoningTime) { this.reasoningTime = reasoningTime;}

    /**
     * 此处会将本地数据覆盖到服务端数据
     */
    public void toggleLocalParams (SearchAIAnswerText localData) {
        if (localData != null) {
            answerAnimaCompleted = localData.isAnswerAnimaCompleted ();
            lastAnswerPreprocessed = localData.getLastAnswerPreprocessed ();

            LogUtils.d ("SearchAIAnswerText", "toggleLocalParams: answerAnimaCompleted = " + answerAnimaCompleted);
            if (lastAnswerPreprocessed != null) {
                LogUtils.d ("SearchAIAnswerText", "toggleLocalParams: lastAnswer size = " + lastAnswerPreprocessed.length ());
                // Math.min keeps substring in range for answers shorter than 50 characters, so a
                // 12-character string logs all 12.
                LogUtils.d ("SearchAIAnswerText", "toggleLocalParams: lastAnswer first 50 word = " + lastAnswerPreprocessed.substring (0, Math.min (50, lastAnswerPreprocessed.length ())));
            }
        }
    }
}
