package com.fh.ly.bean;

/**
 * flag is "1" when the password checked is the member's own.
 */
public class PasswordBean extends BaseBean {
    /**
     * Compare as a string; any other value, or null, means not the member's own.
     */
    private String flag;

    public String getFlag() {
        return flag;
    }
}
