package com.fh.ly.bean;

/**
 * The result code every server reply carries: "01" is success.
 */
public class BaseBean {
    /**
     * Compare as a string: "01", not 1.
     */
    private String result;

    public String getResult() {
        return result;
    }
}
