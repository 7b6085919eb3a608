/*
 * Holds per-card status: the question id plus finish, exception and withdraw codes, all read and
 * written through plain accessors.
 */
package com.sohu.ai.models;

public class SearchAIAnswerItemCommonInfo {
    /**
     * Null until set; the int fields below default to 0, so a missing key looks the same as an
     * explicit 0.
     */
    private String questionId;
    // 代表卡片内terminal数据是否结束
    private int isFinish = 0; // 1-代表问题和回答都已经结束 其他-反之
    private int exception = 0; // 异常 1000  敏感词 下掉异常问题及回答  2000 uid无权限  3000 USER限流(每分钟100个请求问题限流)  4000 session限流(每分钟10个请求问题限流) 5000 模型服务异常  6000 其他异常
    private int withdraw = 0; // 是否撤销 1-已撤销

    public int getException () { return exception;}

    public int getIsFinish () {
        return isFinish;
    }

    public String getQuestionId () {
        return questionId;
    }

    public int getWithdraw () {
        return withdraw;
    }

    public void setException (int exception) {this.exception = exception; }

    public void setIsFinish (int isFinish) {
        this.isFinish = isFinish;
    }

    public void setQuestionId (String questionId) {
        this.questionId = questionId;
    }

    public void setWithdraw (int withdraw) {
        this.withdraw = withdraw;
    }
}
