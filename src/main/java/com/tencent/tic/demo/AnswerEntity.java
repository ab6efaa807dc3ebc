/*
 * Holds the boolean answer_result that the answer endpoint's response carries, with a plain getter
 * and setter.
 */
package com.tencent.tic.demo;

public class AnswerEntity {
    //答题是否通过
    public boolean answer_result;

    public boolean isAnswer_result() {
        return answer_result;
    }

    public void setAnswer_result(boolean answer_result) {
        this.answer_result = answer_result;
    }
}
