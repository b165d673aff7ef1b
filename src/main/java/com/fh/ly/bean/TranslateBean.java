package com.fh.ly.bean;

/**
 * The translated text of a post.
 */
public class TranslateBean extends BaseBean {
    /**
     * The field name s is the reply key Gson reads.
     */
    private String s;

    public String getS() {
        return s;
    }
}
