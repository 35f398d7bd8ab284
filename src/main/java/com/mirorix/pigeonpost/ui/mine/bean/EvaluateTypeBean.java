package com.mirorix.pigeonpost.ui.mine.bean;

/**
 * An evaluation tag: record is its id, cou how often the courier got it.
 */
public class EvaluateTypeBean {
    private String name;
    private String record;
    private int cou;
    private boolean check;

    public String getName() {
        return name;
    }

    public String getRecord() {
        return record;
    }

    public int getCou() {
        return cou;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
