package com.fh.ly.bean;

import java.util.List;

/**
 * A page of friend-circle posts.
 */
public class FriendCircleBean extends BaseBean {
    private List<FriendCircle> fcs;
    /**
     * currentPage and totalPage tell whether more pages remain.
     */
    private int currentPage;
    private int totalPage;

    public List<FriendCircle> getFcs() {
        return fcs;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
