/*
 * A question and answer pair fixed at construction; visibility is the only field that can change,
 * and it starts false because the constructor leaves it unset.
 */
package com.mirorix.pigeonpost.ui.mine.bean;

public class FAQBean {
    private String question;
    private String answer;
    private boolean visibility;

    public FAQBean(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public boolean isVisibility() {
        return visibility;
    }

    public void setVisibility(boolean visibility) {
        this.visibility = visibility;
    }
}
