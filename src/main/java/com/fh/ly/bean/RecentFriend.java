package com.fh.ly.bean;

/**
 * A chat peer's name and picture.
 */
public class RecentFriend {
    private String memberId;
    private String mName;
    /**
     * Field names must match the reply's keys, because Gson maps them by name.
     */
    private String mPic;

    public String getMemberId() {
        return memberId;
    }

    public String getmName() {
        return mName;
    }

    public String getmPic() {
        return mPic;
    }
}
