/*
 * Plain data holder with public fields and matching getters and setters, with no validation or
 * parsing, so each field keeps whatever a caller or deserializer sets. The fields cover several
 * payloads in one shape: muted account or accounts, an answer result, and a question with its
 * options and countdown. The type field is a free string, and this class defines no set of values
 * for it.
 */
package com.tencent.tic.demo;

import java.util.List;

public class CustomEntity {

     /**
      * Not checked against any set of values here; any string, or null, is accepted.
      */
     public String type;

    //禁言用户
    public String account;
    //禁言用户列表
    public List<String> account_list;
    //答题是否通过
    public boolean answer_result;
    //服务器下发题目内容
    public String content;
    //服务器下发题目选项类型
    public String option;
    //选项个数
    public int option_count;
    //服务器下发问题ID
    public String question_id;
    //倒计时时间
    public int timeout;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Returns the stored list reference, so a caller's changes to it are seen here; null if it was
     * never set.
     */
    public List<String> getAccount_list() {
        return account_list;
    }

    public void setAccount_list(List<String> account_list) {
        this.account_list = account_list;
    }

    public boolean isAnswer_result() {
        return answer_result;
    }

    public void setAnswer_result(boolean answer_result) {
        this.answer_result = answer_result;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    /**
     * Returns 0 when never set, because int fields default to zero.
     */
    public int getOption_count() {
        return option_count;
    }

    public void setOption_count(int option_count) {
        this.option_count = option_count;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    /**
     * Also 0 when never set, so a caller cannot tell a missing timeout from an explicit zero.
     */
    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
